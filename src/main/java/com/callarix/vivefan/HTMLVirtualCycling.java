/*
 * Hosts an HTML5 game loaded from the bundled "virtualcycling" asset folder in a Crosswalk
 * XWalkView and connects it to the match backend and to native audio. The page calls methods on
 * the object registered as "GOPlayInterface"; game events become AsyncTasks that send JSON through
 * the shared GOPlayCoreHttp instance off the main thread. The match id, friend id and saved
 * storage come from the launching Intent in onCreate and are read later by those tasks. After the
 * "play" request completes, the saved storage is passed to the page's LoadRemoteStorage. Two
 * MediaPlayer fields play a looping background track and one effect at a time, and a cancel or
 * exit releases both players and the view before finishing the activity.
 */
package com.callarix.vivefan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.ValueCallback;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.callarix.goplay.core.GOPlayCoreHttp;

import java.io.IOException;

import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class HTMLVirtualCycling extends ActionBarActivity {

	private static final String TAG = HTMLVirtualCycling.class.getSimpleName();

	/**
	 * Set to null by cleanWebView; InitGameTask checks for null before using it.
	 */
	private XWalkView webView;

	/**
	 * Set only in onCreate from the Intent extras and read by every task; stays null when an extra
	 * is missing.
	 */
	private String mMatchId = null;
	private String mFriendId = null;
	/**
	 * Assigned only in onCreate, so later saveToRemoteStorage calls do not change what initGame
	 * hands back to the page.
	 */
	private String mRemoteStorage = null;

	private GOPlayCoreHttp coreHttp;

	/**
	 * Asset folder relative to the assets root; the trailing slash lets a relative file name be
	 * appended, and both play methods prefix it.
	 */
	private static String VIRTUALCYCLING_FOLDER_ROOT = "virtualcycling/";

	/**
	 * Shared by both play methods and holds only the most recently opened descriptor, which each
	 * call closes after setDataSource.
	 */
	private AssetFileDescriptor mAssetsFileManager = null;

	/**
	 * Created idle with the activity; playBackgroundSound replaces it with a new player and
	 * cleanBackgroundMediaPlayer sets it to null.
	 */
	MediaPlayer backgroundPlayer = new MediaPlayer();
	/**
	 * Replaced by a new player on every playSound call.
	 */
	MediaPlayer soundsPlayer = new MediaPlayer();

	//pantalla de acción
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestFeature must come before setContentView or the framework throws; the requested
		// action bar is then hidden.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		
		//tracker analytics
		Tracker t = ((GoPlayApplication) getApplication())
				.getTracker(GoPlayApplication.TrackerName.APP_TRACKER);
		// One screen-view hit is sent through the application's app tracker.
		t.setScreenName("Game Javascript");
		t.send(new HitBuilders.AppViewBuilder().build());

		// The layout must contain the gameWebView id looked up below.
		setContentView(R.layout.activity_htmlvirtual_cycling);

		coreHttp = GOPlayCoreHttp.getInstance(getApplicationContext());

		Intent intent = getIntent();
		if (intent != null) {
			// The extras are read once here; the tasks read these fields later.
			mMatchId = intent.getExtras().getString("matchId");
			mFriendId = intent.getExtras().getString("friendId");
			mRemoteStorage = intent.getExtras().getString("remoteStorage");
		}

		
		//capa de la web 
		webView = (XWalkView) findViewById(R.id.gameWebView);
		JavaScriptInterface goPlayInterface = new JavaScriptInterface(this);
		// Registered before load, so the page's scripts can call GOPlayInterface as soon as they
		// run.
		webView.addJavascriptInterface(goPlayInterface, "GOPlayInterface");
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		
		webView.load("file:///android_asset/" + VIRTUALCYCLING_FOLDER_ROOT + "index.html", null);

		
	}

	//metodo de final de actividad
	private void endActivity() {
	
		
		// Called only after clean from CancelGameTask; onDestroy of this class is not overridden,
		// so the players are released before this point.
		this.finish();

	}

	@Override
	public void onPause() {
		super.onPause();
	
		// Pauses the looping track while the screen is hidden; the null check covers the case
		// after clean.
		if (backgroundPlayer != null) {
			backgroundPlayer.pause();
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// Restarts the track paused in onPause.
		if (backgroundPlayer != null) {
			backgroundPlayer.start();
		}

	}

	
	//cancelar la musica de fondo y eliminar elemento 
	private void cleanBackgroundMediaPlayer() {
		Log.d(TAG, "Cleaning Background MediaPlayer");

		// Stops, resets and releases, then nulls the field so later null checks skip it.
		if (backgroundPlayer != null) {
			backgroundPlayer.stop();
			backgroundPlayer.reset();
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
	}

	//cancelar musica de los efectos y eliminar objeto
	private void cleanSoundMediaPlayer() {
		Log.d(TAG, "Cleaning Sounds MediaPlayer");

		if (soundsPlayer != null) {
			soundsPlayer.stop();
			soundsPlayer.reset();
			soundsPlayer.release();
			soundsPlayer = null;
		}
	}

	//cancelar la web y eliminar objeto
	private void cleanWebView() {
		Log.d(TAG, "Cleaning WebView");

		// Loads a blank page so the game's scripts stop before the reference is dropped.
		if (webView != null) {
			webView.load("about:blank", null);
			webView = null;
		}
	}

	//limpiar todo método
	public void clean() {
		// Each step checks for null, so a repeated call does nothing.
		cleanBackgroundMediaPlayer();
		cleanSoundMediaPlayer();
		cleanWebView();
	}

	//creación de menú
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.htmlvirtual_cycling, menu);
		return true;
	}

	//item seleccionado de menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int id = item.getItemId();

		// The settings item is consumed with no action; other items go to the superclass.
		return id == R.id.action_settings ? true : super
				.onOptionsItemSelected(item);
	}

	//AsyncTask gestion background
	public class InitGameTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			JSONObject postObj = new JSONObject();

			try {
				postObj.put("action", "play");
				postObj.put("match", mMatchId);
				postObj.put("player", mFriendId);

				// Failures, JSON or network, are printed and swallowed, and onPostExecute still
				// runs.
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// webView is null if the screen was cleaned while the request was running.
			if (webView != null) {
				// the stored value is passed as an escaped string literal
				String storageLiteral = JSONObject.quote(String.valueOf(mRemoteStorage));
				// evaluateJavascript exists from API 19; older devices get the same call through a
				// javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateJavascript("LoadRemoteStorage("
							+ storageLiteral + ");",
							new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String s) {
									// Callback not used

								}
							});
				} else {
					webView.load("javascript:LoadRemoteStorage("
							+ storageLiteral + ");", null);

				}
			}

		}
	}

	/**
	 * Stores a game value for the match by POSTing it to the remote storage endpoint.
	 */
	public class SaveToRemoteStorageTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String configuration = null;
			// Only the first argument counts; with none the value is null, and JSONObject.put with
			// null leaves the "value" key out.
			if (params.length > 0) {
				configuration = params[0];
			}

			JSONObject postObj = new JSONObject();
			try {
				postObj.put("value", configuration);
				postObj.put("match", mMatchId);

				coreHttp.request("POST", GOPlayCoreHttp.GAME_REMOTE_STORAGE,
						postObj);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	//AsyncTask recogida de puntos
	public class ScoreGameTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String score = null;
			if (params.length > 0) {
				score = params[0];
			}

			JSONObject postObj = new JSONObject();

			try {
				postObj.put("action", "score");
				postObj.put("match", mMatchId);
				// The score is sent as the string the page passed, unparsed.
				postObj.put("score", score);

				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	//Cancelar juego con asyntask de background 
	public class CancelGameTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			JSONObject postObj = new JSONObject();

			try {
				postObj.put("action", "cancel");
				postObj.put("match", mMatchId);

				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Skipped when already finishing, for example when both exitGame and cancelGame ran.
			if (this != null && !isFinishing()) {
				clean();
				endActivity();
			}
		}
	}

	//interface para comunicacion de notificacion entre web y android
	public class JavaScriptInterface {
		/**
		 * Used for asset access and the finishing check in the play methods.
		 */
		private Activity activity;

		public JavaScriptInterface(Activity activiy) {
			this.activity = activiy;
		}

		@JavascriptInterface
		public void initGame() {
			Log.d(TAG, "initGame " + webView + " " + mMatchId);
			// Every call starts a new task, so each call sends its own "play" request.
			new InitGameTask().execute();
		}

		@JavascriptInterface
		public void savePoints(String t_points) {
			Log.d(TAG, "savePoints: " + t_points);
			new ScoreGameTask().execute(t_points);
		}

		@JavascriptInterface
		public void saveToRemoteStorage(String data) {
			Log.d(TAG, "saveToRemoteStorage: " + data);
			new SaveToRemoteStorageTask().execute(data);
		}

		@JavascriptInterface
		public void exitGame() {
			Log.d(TAG, "exitGame");
			// exitGame and cancelGame send the same "cancel" request.
			new CancelGameTask().execute();
		}

		@JavascriptInterface
		public void cancelGame() {
			Log.d(TAG, "cancelGame");
			new CancelGameTask().execute();
		}

		@JavascriptInterface
		public void saveBadge() {

		}

		//reseteo y reproducción de los sonidos
		@JavascriptInterface
		public void playSound(String subfoldersAndFileWithExtension) {
			Log.d(TAG, "PlaySound: " + subfoldersAndFileWithExtension);

			// Ignored once the activity is finishing, so no player is created during teardown.
			if (activity != null && !activity.isFinishing()) {
				try {
					if (soundsPlayer != null) {
						soundsPlayer.release();
					}
					// The old effect is released, which silences it, and each call plays through
					// its own new player.
					soundsPlayer = new MediaPlayer();

					// For an argument "sfx/bell.mp3" this opens "virtualcycling/sfx/bell.mp3";
					// openFd throws an IOException when the asset is missing or stored compressed.
					mAssetsFileManager = this.activity.getAssets().openFd(
							VIRTUALCYCLING_FOLDER_ROOT
									+ subfoldersAndFileWithExtension);
					// Offset and length pick out the asset's bytes inside the APK file behind the
					// descriptor.
					soundsPlayer.setDataSource(
							mAssetsFileManager.getFileDescriptor(),
							mAssetsFileManager.getStartOffset(),
							mAssetsFileManager.getLength());
					// The player holds its own copy of the descriptor.
					mAssetsFileManager.close();
					// prepare blocks until the file is ready to play.
					soundsPlayer.prepare();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Plays the effect once, without looping.
				soundsPlayer.start();

			}

		}
		
		
		@JavascriptInterface
		public void playBackgroundSound(String subfoldersAndFileWithExtension) {
			Log.d(TAG, "PlayBackgroundSound: " + subfoldersAndFileWithExtension);

			// Ignored once the activity is finishing.
			if (activity != null && !activity.isFinishing()) {
				try {
					if (backgroundPlayer != null) {
						backgroundPlayer.release();
					}
					// A new player replaces the released one, so each call switches to the new
					// track instead of adding to the last.
					backgroundPlayer = new MediaPlayer();
					
					// The path is built as in playSound.
					mAssetsFileManager = this.activity.getAssets().openFd(
							VIRTUALCYCLING_FOLDER_ROOT
									+ subfoldersAndFileWithExtension);
					backgroundPlayer.setDataSource(
							mAssetsFileManager.getFileDescriptor(),
							mAssetsFileManager.getStartOffset(),
							mAssetsFileManager.getLength());
					mAssetsFileManager.close();
					// prepare must finish before setLooping and start; the track then repeats
					// until onPause or stopBackgroundSound.
					backgroundPlayer.prepare();
					backgroundPlayer.setLooping(true);
					backgroundPlayer.start();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

		@JavascriptInterface
		public void stopBackgroundSound() {
			// Stops the track but keeps the player; the next playBackgroundSound releases it and
			// creates a new one.
			if (backgroundPlayer != null) {
				backgroundPlayer.stop();
			}
		}

	}

}
