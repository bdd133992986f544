/*
 * Hosts an HTML5 game bundled in the app's assets inside a Crosswalk XWalkView and connects it to
 * the match backend and to native audio. The page calls methods on the object registered as
 * "GOPlayInterface". Game events start AsyncTasks that send JSON through the shared GOPlayCoreHttp
 * instance off the main thread. Sound requests drive two MediaPlayer fields: one looping
 * background track and one short effect at a time. onCreate reads the match id, friend id and
 * saved storage from the launching Intent, and the tasks read them later. When the "play" request
 * finishes, the saved storage is handed to the page's LoadRemoteStorage, and a cancel or exit
 * releases the players and the view, then finishes.
 */
package com.callarix.vivefan;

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

public class HTMLNadalMoves extends ActionBarActivity {

	private static final String TAG = HTMLNadalMoves.class.getSimpleName();

	/**
	 * Set only in onCreate from the Intent extras and read by every task; stays null when an extra
	 * is missing.
	 */
	private String mMatchId = null;
	private String mFriendId = null;
	/**
	 * Assigned only in onCreate, so saveToRemoteStorage calls do not change what a later initGame
	 * hands back to the page.
	 */
	private String mRemoteStorage = null;

	/**
	 * Set to null by cleanWebView; InitGameTask checks for null before calling into it.
	 */
	private XWalkView webView;

	private GOPlayCoreHttp coreHttp;

	/**
	 * Asset folder of the game, relative to the assets root; the trailing slash lets a relative
	 * file name be appended directly.
	 */
	private static String NADALMOVES_FOLDER_ROOT = "nadalmoves/";
	/**
	 * Static and empty until onCreate copies the game folder into it; playSound and
	 * playBackgroundSound prefix every requested path with it.
	 */
	private static String AUDIO_ROOT_PATH = "";

	/**
	 * Shared by both play methods and holds only the descriptor opened most recently; each call
	 * closes it right after setDataSource.
	 */
	private AssetFileDescriptor mAssetsFileManager = null;

	/**
	 * Created with the activity in the idle state and reused for every background track;
	 * cleanBackgroundMediaPlayer sets it to null.
	 */
	MediaPlayer backgroundPlayer = new MediaPlayer();
	/**
	 * Replaced by a new player on every playSound call.
	 */
	MediaPlayer soundsPlayer = new MediaPlayer();


	//pantalla de acción
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestFeature must run before setContentView, or the framework throws; the requested
		// action bar is then hidden at once.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		
		
		// Sends one screen-view hit for the game screen through the application's app tracker.
		Tracker t = ((GoPlayApplication) getApplication())
				.getTracker(GoPlayApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Game Javascript");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// The layout must contain the gameWebView id looked up below.
		setContentView(R.layout.activity_htmlvirtual_cycling);

		coreHttp = GOPlayCoreHttp.getInstance(getApplicationContext());

		Intent intent = getIntent();
		if (intent != null) {
			mMatchId = intent.getExtras().getString("matchId");
			mFriendId = intent.getExtras().getString("friendId");
			mRemoteStorage = intent.getExtras().getString("remoteStorage");
		}
		
		webView = (XWalkView) findViewById(R.id.gameWebView);
		JavaScriptInterface goPlayInterface = new JavaScriptInterface(this);
		// Registered before load, so the page's scripts can reach GOPlayInterface from their first
		// run.
		webView.addJavascriptInterface(goPlayInterface, "GOPlayInterface");
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
	
		
		// Set before the page loads, so sound calls from the page resolve under the game folder.
		AUDIO_ROOT_PATH = NADALMOVES_FOLDER_ROOT;
		webView.load("file:///android_asset/" + NADALMOVES_FOLDER_ROOT + "index.html", null);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the looping track while the screen is not in front; the null check covers the
		// case after clean.
		if (backgroundPlayer != null) {
			backgroundPlayer.pause();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (backgroundPlayer != null) {
			backgroundPlayer.start();
		}
	}

	/**
	 * Stops, resets and releases, then nulls the field so later null checks skip it.
	 */
	private void cleanBackgroundMediaPlayer() {
		Log.d(TAG, "Cleaning Background MediaPlayer");
		
		if (backgroundPlayer != null) {
			backgroundPlayer.stop();
			backgroundPlayer.reset();
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
	}
	
	private void cleanSoundMediaPlayer() {
		Log.d(TAG, "Cleaning Sounds MediaPlayer");
		
		if (soundsPlayer != null) {
			soundsPlayer.stop();
			soundsPlayer.reset();
			soundsPlayer.release();
			soundsPlayer = null;
		}
	}

	/**
	 * Swaps the game page for a blank one before dropping the reference, so the game's scripts
	 * stop.
	 */
	private void cleanWebView() {
		Log.d(TAG, "Cleaning WebView");
		
		if (webView != null) {
			webView.load("about:blank", null);
			webView = null;
		}
	}
	
	/**
	 * Runs from onDestroy and after a cancel; each step checks for null, so a second run only
	 * logs.
	 */
	public void clean() {
		Log.d(TAG, "CLEAN");
		cleanBackgroundMediaPlayer();
		cleanSoundMediaPlayer();
		cleanWebView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clean();
	}

	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.htmlvirtual_cycling, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int id = item.getItemId();

		// The settings item is consumed with no action; any other item goes to the superclass.
		return id == R.id.action_settings ? true : super
				.onOptionsItemSelected(item);
	}

	/**
	 * Reports the start of play to the backend, then hands the saved storage to the page on the
	 * main thread.
	 */
	public class InitGameTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			JSONObject postObj = new JSONObject();

			try {
				postObj.put("action", "play");
				postObj.put("match", mMatchId);
				postObj.put("player", mFriendId);

				// Any JSON or request failure is printed and swallowed, and onPostExecute still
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
			// webView is null if the activity was cleaned while the request ran.
			if (webView != null) {
				// the stored value is passed as an escaped string literal
				String storageLiteral = JSONObject.quote(String.valueOf(mRemoteStorage));
				// evaluateJavascript is used from API 19 on; older devices get the same call as a
				// javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateJavascript("LoadRemoteStorage("
							+ storageLiteral + ");",
							new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String s) {
									Log.d(TAG, "VALUE RECEIVED");
								}
							});
				} else {
					webView.load("javascript:LoadRemoteStorage("
							+ storageLiteral + ");", null);
					Log.d(TAG, "VALUE SENT TO WEBVIEW" + mRemoteStorage);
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
			// Only the first argument is used; with none, "value" is null, and JSONObject.put with
			// a null value leaves the key out.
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

	/**
	 * Sends the score string as the page gave it, without parsing it.
	 */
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

	/**
	 * Tells the backend the match is cancelled, then closes the game screen.
	 */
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
			
			// Skipped when the activity is already finishing, for example after a second cancel.
			if(this != null && !isFinishing()){
				clean();
				finish();
			}
		}
	}

	/**
	 * Bridge whose annotated methods the game page calls by name on GOPlayInterface.
	 */
	public class JavaScriptInterface {
		private Activity activity;

		public JavaScriptInterface(Activity activiy) {
			this.activity = activiy;
		}

		@JavascriptInterface
		public void initGame() {
			Log.d(TAG, "initGame " + webView + " " + mMatchId);
			// Each call starts a new task, so repeated calls send repeated "play" requests.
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

		/**
		 * exitGame and cancelGame both send the same "cancel" request.
		 */
		@JavascriptInterface
		public void exitGame() {
			Log.d(TAG, "exitGame");
			new CancelGameTask().execute();
		}

		@JavascriptInterface
		public void cancelGame() {
			Log.d(TAG, "cancelGame");
			new CancelGameTask().execute();
		}

		/**
		 * Callable from the page but does nothing.
		 */
		@JavascriptInterface
		public void saveBadge() {

		}

		@JavascriptInterface
		public void playSound(String subfoldersAndFileWithExtension) {
			Log.d(TAG, "PlaySound: " + subfoldersAndFileWithExtension);

			// Ignored once the activity is finishing, so no new players are created during
			// teardown.
			if (activity != null && !activity.isFinishing()) {
				try {
					
					if (soundsPlayer != null) {
						soundsPlayer.release();
					}
					// The previous effect is released, which stops it, and a new player takes its
					// place.
					soundsPlayer = new MediaPlayer();

					// For an argument such as "sfx/hit.mp3" this opens "nadalmoves/sfx/hit.mp3";
					// openFd throws an IOException for a missing or compressed asset.
					mAssetsFileManager = this.activity.getAssets().openFd(
							AUDIO_ROOT_PATH + subfoldersAndFileWithExtension);
					// Offset and length select the asset's bytes inside the APK file that the
					// descriptor refers to.
					soundsPlayer.setDataSource(
							mAssetsFileManager.getFileDescriptor(),
							mAssetsFileManager.getStartOffset(),
							mAssetsFileManager.getLength());
					// The player holds its own copy of the descriptor.
					mAssetsFileManager.close();
					// prepare blocks until the file can play.
					soundsPlayer.prepare();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Plays the effect once; it does not loop.
				soundsPlayer.start();

			}

		}
		
		@JavascriptInterface
		public void playBackgroundSound(String subfoldersAndFileWithExtension) {
			Log.d(TAG, "PlayBackgroundSound: " + subfoldersAndFileWithExtension);

			if (activity != null && !activity.isFinishing()) {
				try {
				

					// The path is built the same way as in playSound.
					mAssetsFileManager = this.activity.getAssets().openFd(
							AUDIO_ROOT_PATH + subfoldersAndFileWithExtension);
					// Back to the idle state, so a source can be set again after an earlier
					// track, stopBackgroundSound or onResume.
					backgroundPlayer.reset();
					backgroundPlayer.setDataSource(
							mAssetsFileManager.getFileDescriptor(),
							mAssetsFileManager.getStartOffset(),
							mAssetsFileManager.getLength());
					mAssetsFileManager.close();
					// prepare must finish before setLooping and start, and the track repeats until
					// stopBackgroundSound or onPause.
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
			// Leaves the player stopped; the next playBackgroundSound resets it before setting a
			// new source.
			if (backgroundPlayer != null) {
				backgroundPlayer.stop();
			}
		}

	}

}
