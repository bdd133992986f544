/*
 * Runs an HTML5 game from the app's assets in a WebView and connects it to the match server and to
 * audio playback. onCreateView reads the match arguments, sets up the WebView, and uses the
 * numeric game identifier to choose the screen orientation, the asset folder and the start page.
 * The page then calls the JavaScriptInterface methods, which start AsyncTasks that send JSON
 * through GOPlayCoreHttp off the main thread. Two MediaPlayers, a looping background track and a
 * player for short effects, are shared by the page bridge and the lifecycle methods. clean()
 * releases both players and the WebView and leaves all three fields null.
 */
package com.callarix.vivefan.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.R;

import java.io.IOException;

import org.json.JSONObject;

public class GameWebViewFragment extends Fragment{
	
	private static final String TAG = GameWebViewFragment.class.getSimpleName();
	
	/**
	 * Holds the fragment made by the latest newInstance call; getInstance returns it, or null
	 * before any call.
	 */
	private static GameWebViewFragment INSTANCE = null;

	private static String NADALMOVES_FOLDER_ROOT = "nadalmoves/";
	private static String VIRTUALCYCLING_FOLDER_ROOT = "virtualcycling/";
	/**
	 * Asset folder put in front of every sound path the page sends. It is static and set in
	 * onCreateView, so all instances share it and it keeps the value from the last game that was
	 * loaded.
	 */
	private static String AUDIO_ROOT_PATH = "";
	
	private String mMatchId = null;
	private String mFriendId = null;
	private Integer mNumIden = null;
	private String mRemoteStorage = null;
	private Integer mBackgroundSound = null;
	
	/**
	 * Asset descriptor most recently opened by playBackgroundSound or playSound. It is closed as
	 * soon as the player has taken the source.
	 */
	private AssetFileDescriptor mAssetsFileManager = null;
	
	private WebView webView;
	
	/**
	 * clean() releases both players and sets them to null, so the null checks in onPause,
	 * onResume, stopBackgroundSound and the clean helpers skip them after that.
	 */
	MediaPlayer backgroundPlayer = new MediaPlayer();
	MediaPlayer soundsPlayer = new MediaPlayer();
	
	private GOPlayCoreHttp coreHttp;
    
    /**
     * The values go into the arguments Bundle so they survive when the fragment is recreated.
     * numIden is unboxed by putInt, so a null numIden throws NullPointerException here.
     */
    public static GameWebViewFragment newInstance (String matchId, String friendId, Integer numIden, String remoteStorage) {
    	INSTANCE = new GameWebViewFragment();
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        args.putString("friendId", friendId);
        args.putInt("numIden", numIden);
        args.putString("remoteStorage", remoteStorage);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }
    
    public static GameWebViewFragment getInstance() {
    	return INSTANCE;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Taken from the application context rather than the activity; every AsyncTask below sends
	    // its requests through this object.
	    coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
	}
	
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    
		Bundle args = getArguments();
		if (args != null) {
			mMatchId = args.getString("matchId");
			mFriendId = args.getString("friendId");
			// getInt returns 0 when the key is missing; 0 matches neither game below, so no page
			// is loaded.
			mNumIden = args.getInt("numIden");
			mRemoteStorage = args.getString("remoteStorage");
        }
		
		View rootView = inflater.inflate(R.layout.fragment_game_web_view, container, false);	
		
		webView = (WebView) rootView.findViewById(R.id.gameWebView);
		final JavaScriptInterface goPlayInterface = new JavaScriptInterface(getActivity());
		// Exposes the bridge to page scripts as window.GOPlayInterface. Only methods annotated
		// with @JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(goPlayInterface, "GOPlayInterface");
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Lets the game scripts, which are loaded from file URLs, request other file URLs; the
		// universal setting also allows requests to any origin.
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
		    webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Every load reads the assets again instead of using the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setGeolocationEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning false lets the WebView load asset pages itself. Any other URL is sent
				// to an app that can view it, and returning true stops the WebView from loading
				// it. If no app can handle the URL, the exception is logged and nothing opens.
				if (isGameAssetUrl(url)) {
					return(false);
				}
				Activity activity = getActivity();
				if (url != null && activity != null && !activity.isFinishing()) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return(true);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});	  		
		
		// Identifier 3 selects the virtualcycling assets in landscape and 5 selects the nadalmoves
		// assets in portrait. Any other value loads no page and leaves AUDIO_ROOT_PATH unchanged.
		if (mNumIden == 3) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			AUDIO_ROOT_PATH = VIRTUALCYCLING_FOLDER_ROOT;
			webView.loadUrl("file:///android_asset/virtualcycling/index.html");
		} else if (mNumIden == 5) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			AUDIO_ROOT_PATH = NADALMOVES_FOLDER_ROOT;
			webView.loadUrl("file:///android_asset/nadalmoves/index.html");
		}

	    return rootView;
	}
	
	private static boolean isGameAssetUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		return "file".equalsIgnoreCase(uri.getScheme())
				&& path != null
				&& path.startsWith("/android_asset/")
				&& !path.contains("..");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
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
	 * The page calls these methods on a WebView thread, not the main thread. Server calls are
	 * started as AsyncTasks.
	 */
	public class JavaScriptInterface {
		
		private Activity activity;

		public JavaScriptInterface(Activity activiy) {
			activity = activiy;
		}

		@JavascriptInterface
		public void cancelGame() {
			Log.d(TAG, "cancelGame");
			new CancelGameTask().execute();
		}

		@JavascriptInterface
		public void exitGame() {
			Log.d(TAG, "exitGame");		
			new CancelGameTask().execute();
		}

		@JavascriptInterface
		public void savePoints(String t_points) {
			Log.d(TAG, "savePoints: " + t_points);
			new ScoreGameTask().execute(t_points);
		}

		@JavascriptInterface
		public void saveBadge() {
		}

		@JavascriptInterface
		public void initGame() {
			Log.d(TAG, "initGame " + String.valueOf(webView) + " " + mMatchId);
			new InitGameTask().execute();
		}
		
		@JavascriptInterface
		public void saveToRemoteStorage(String data) {
			Log.d(TAG, "saveToRemoteStorage: " + data);
			new SaveToRemoteStorageTask().execute(data);
		}

		@JavascriptInterface
		public void playBackgroundSound(String subfoldersAndFileWithExtension) {
			
			Log.d(TAG, "PlayBackgroundSound: " + subfoldersAndFileWithExtension);
			
			if (activity == null || activity.isFinishing()) {
				return;
			}
			try {
				   // The path is AUDIO_ROOT_PATH plus the page's relative path, so
				   // "sounds/theme.mp3" becomes "virtualcycling/sounds/theme.mp3" in the cycling
				   // game. openFd works only on assets stored uncompressed.
				   mAssetsFileManager = activity.getAssets().openFd(AUDIO_ROOT_PATH+subfoldersAndFileWithExtension);
				   // Return the player to the idle state so a new source can be set, also after an
				   // earlier track, stopBackgroundSound or onResume
				   backgroundPlayer.reset();
				   backgroundPlayer.setDataSource(mAssetsFileManager.getFileDescriptor(), mAssetsFileManager.getStartOffset(), mAssetsFileManager.getLength());
				   // The player holds its own copy of the descriptor
				   mAssetsFileManager.close();
				   backgroundPlayer.prepare();
				   // The track loops until stopBackgroundSound or onPause stops it, or the next
				   // call replaces it. Any failure above is only logged.
				   backgroundPlayer.setLooping(true);
				   backgroundPlayer.start();
			   }
			   catch (IllegalArgumentException e) {
				   e.printStackTrace();
			   } catch (IllegalStateException e) {
				   e.printStackTrace();
			   } catch (IOException e) {
				   e.printStackTrace();
			   }
		}
		
		@JavascriptInterface
		public void stopBackgroundSound() {
			if (backgroundPlayer != null) {
				// stop leaves the player in the stopped state; the next playBackgroundSound resets
				// it before setting a new source.
				backgroundPlayer.stop();
			}
		}
		
		@JavascriptInterface
		public void playSound(String subfoldersAndFileWithExtension) {
			
			Log.d(TAG, "PlaySound: " + subfoldersAndFileWithExtension);

			if (activity == null || activity.isFinishing()) {
				return;
			}
			try {
				   // Each call opens a new descriptor, closed once the player holds its own copy.
				   mAssetsFileManager = activity.getAssets().openFd(AUDIO_ROOT_PATH+subfoldersAndFileWithExtension);
				   // Return the player to the idle state so a new source can be set
				   soundsPlayer.reset();
				   soundsPlayer.setDataSource(mAssetsFileManager.getFileDescriptor(), mAssetsFileManager.getStartOffset(), mAssetsFileManager.getLength());
				   mAssetsFileManager.close();
				   soundsPlayer.prepare();
			   }
			   catch (IllegalArgumentException e) {
				   e.printStackTrace();
			   } catch (IllegalStateException e) {
				   e.printStackTrace();
			   } catch (IOException e) {
				   e.printStackTrace();
			   }
			soundsPlayer.start();
		} 
	}
	
	/**
	 * The player is released and then set to null, so a second call skips it.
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
	
	private void cleanWebView() {
		Log.d(TAG, "Cleaning WebView");
		
		if (webView != null) {
			// Before API 18, clearView blanks the page; from API 18 on, loading about:blank does
			// it. The WebView is then destroyed and set to null, and InitGameTask checks for that
			// null.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            webView.clearView();
	        } else {
	            webView.loadUrl("");
	            webView.loadUrl("about:blank");
	        }
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
	}
	
	/**
	 * CancelGameTask calls this after its request returns and before the activity finishes. It can
	 * run more than once, because each helper skips fields that are already null.
	 */
	public void clean() {
		Log.d(TAG, "CLEAN");
		
		mBackgroundSound = null;
		cleanBackgroundMediaPlayer();
		cleanSoundMediaPlayer();
		cleanWebView();
	}
	
	/**
	 * POSTs the page's data together with the match id to GAME_REMOTE_STORAGE. The response is
	 * ignored and any error is only logged; mRemoteStorage stays unchanged.
	 */
	public class SaveToRemoteStorageTask extends AsyncTask<String, Void, Void> {
		@Override
        protected Void doInBackground(String... params) {

			// With no parameter the value is null, and org.json's put with a null value removes
			// the key, so the request carries only "match".
			String configuration = null;
			if (params.length > 0) {
				configuration = params[0];
			}

			JSONObject postObj = new JSONObject();
			try {
				postObj.put("value", configuration);
				postObj.put("match", mMatchId);
				coreHttp.request("POST", GOPlayCoreHttp.GAME_REMOTE_STORAGE, postObj);
			}catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public class CancelGameTask extends AsyncTask<Void, Void, Void> {
		@Override
        protected Void doInBackground(Void... params) {
        	
			JSONObject postObj = new JSONObject();
			try {
				postObj.put("action", "cancel");
				postObj.put("match", mMatchId);
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			return null;
        }
		
		@Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If the activity is gone or already finishing, nothing is cleaned and nothing is
            // finished.
            if (getActivity() == null || getActivity().isFinishing()) {
        		return;
        	}
            // Runs on the main thread whatever the request's outcome, because doInBackground
            // catches every exception.
            clean();
            getActivity().finish();
        }
	}
	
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
				// The score is the page's string sent unchanged, for example "1250".
				postObj.put("score", score);
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);
			}catch(Exception e) {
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
	 * Sends the play action for mFriendId in this match, then gives the page the stored data that
	 * arrived with the fragment arguments.
	 */
	public class InitGameTask extends AsyncTask<Void, Void, Void> {
		@Override
        protected Void doInBackground(Void... params) {
        	
			JSONObject postObj = new JSONObject();
			try {
				postObj.put("action", "play");
				postObj.put("match", mMatchId);
				postObj.put("player", mFriendId);
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			return null;
        }
		
		@Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            // Pass the stored data as an escaped JavaScript string literal
            String storageArg = mRemoteStorage != null ? JSONObject.quote(mRemoteStorage) : "'null'";
            // The page must define LoadRemoteStorage. For example, stored data abc"d is passed as
            // "abc\"d". With no stored data, the page receives the string 'null', not JavaScript
            // null. Once clean() has run (Back while the request ran) there is no page to tell.
            if (webView != null) {
                webView.loadUrl("javascript:LoadRemoteStorage("+storageArg+");");
            }
        }
	}
}
