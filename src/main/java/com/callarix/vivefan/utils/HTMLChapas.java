/*
 * Hosts an HTML and JavaScript game, loaded from local assets into an XWalkView, and links it to
 * the match server. onCreate reads the match id, friend id and stored game data from the launching
 * intent, registers JavaScriptInterface under the name "GOPlayInterface" and loads the page. The
 * page calls back through that interface, and each call starts an AsyncTask that sends a PUT or
 * POST through the shared GOPlayCoreHttp client. The tasks read and write mMatchId and
 * mRemoteStorage. Once the play request returns, InitGameTask pushes the stored data, the player
 * name and the user object into the page and starts its menu; the cancel and exit calls close the
 * activity.
 */
package com.callarix.vivefan.utils;

import android.app.Activity;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.R;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;

import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class HTMLChapas extends ActionBarActivity {

    private static final String TAG = HTMLChapas.class.getSimpleName();
    /**
     * Set in onCreate and used by every task below to talk to the server.
     */
    private GOPlayCoreHttp coreHttp;
    /**
     * Starts as the intent's "matchId"; StartNewMatch replaces it on a background thread, and
     * later score, cancel and storage requests send the replaced value.
     */
    private String mMatchId = null;
    private String mFriendId = null;
    /**
     * Injected into the page by InitGameTask and overwritten by SaveToRemoteStorageTask after a
     * save request returns without throwing.
     */
    private String mRemoteStorage;

    /**
     * Set to null by cleanWebView, which is why the tasks check it before touching the page.
     */
    private XWalkView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView, so this order cannot be swapped.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();

        // Records one screen view each time the activity is created.
        Tracker t = ((GoPlayApplication) getApplication())
                .getTracker(GoPlayApplication.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("Game Javascript");
        t.send(new HitBuilders.AppViewBuilder().build());

        setContentView(R.layout.activity_htmlchapas);

		/*
         * Get the GOPlay client
		 */

        coreHttp = GOPlayCoreHttp.getInstance(this.getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {

            // getString returns null for any extra the launcher did not supply, and the tasks pass
            // those nulls on.
            mMatchId = intent.getExtras().getString("matchId");
            mFriendId = intent.getExtras().getString("friendId");
            mRemoteStorage = intent.getExtras().getString("remoteStorage");

        }
        webView = (XWalkView) findViewById(R.id.gameWebView);

        // Page script reaches these methods as GOPlayInterface; registering before load makes the
        // name available as soon as the page runs.
        JavaScriptInterface goPlayInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(goPlayInterface, "GOPlayInterface");


        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The game page and its scripts are read from the app's assets folder.
        webView.load("file:///android_asset/chapas/index.html", null);


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Loads a blank page to stop the running game before dropping the reference; once the field is
     * null, later calls here and the tasks' page updates do nothing.
     */
    private void cleanWebView() {
        Log.d(TAG, "Cleaning WebView");
        if (webView != null) {
            webView.load("about:blank", null);
            webView = null;
        }
    }

    public void clean() {
        Log.d(TAG, "CLEAN");
        cleanWebView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a cancel or exit, clean has already run, so this second call finds webView null
        // and only logs.
        clean();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.htmlchapas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Bridge the page calls into; each method only logs and starts a background task, so the
     * JavaScript caller does not wait for the network.
     */
    public class JavaScriptInterface {

        private Activity activity;

        public JavaScriptInterface(Activity act) {
            activity = act;
        }

        @JavascriptInterface
        public void initGame() {
            Log.d(TAG, "initGame " + webView + " " + mMatchId);
            new InitGameTask().execute();
        }

        /**
         * exitGame and cancelGame behave the same: both send a cancel request and then close the
         * activity.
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

        @JavascriptInterface
        public void savePoints(String t_points) {

            Log.d(TAG, "savePoints: " + t_points);
            // The points string is forwarded unchanged as the request's "score".
            new ScoreGameTask().execute(t_points);

        }


        @JavascriptInterface
        public void saveBadge() {

        }

        @JavascriptInterface
        public void saveToRemoteStorage(String data) {
            Log.d(TAG, "saveToRemoteStorage: " + data);
            new SaveToRemoteStorageTask().execute(data);
        }

        /**
         * The new match id is stored only in mMatchId; the page is not told about it.
         */
        @JavascriptInterface
        public void startNewMatch(){
            Log.d(TAG, "StartNewMatch");
            new StartNewMatch().execute();
        }


    }

    /**
     * Marks the match as being played, then sets up the page on the UI thread.
     */
    public class InitGameTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            JSONObject postObj = new JSONObject();
            try {
                postObj.put("action", "play");
                postObj.put("match", mMatchId);
                // org.json drops a key whose value is null, so with no "friendId" extra the body
                // has no "player" field.
                postObj.put("player", mFriendId);
                coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            GOMe user = new UserDataSource(HTMLChapas.this).getUser();
            Gson gson = new Gson();
            // Gson turns the name into a quoted, escaped JavaScript string; a null name becomes
            // the bare literal null.
            String playerNameSerialized = gson.toJson(user.getScreenName());
            // Quoted and escaped as a JavaScript string literal
            String remoteStorageSerialized = gson.toJson(String.valueOf(mRemoteStorage));

            if (webView != null) {
                // On API 19 and above each statement goes through evaluateJavascript; below that,
                // each is loaded as a javascript: URL. Both paths send the same statements in the
                // same order, with the menu start last so it follows the data it uses.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("LoadRemoteStorage(" + remoteStorageSerialized + ");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d(TAG, "VALUE RECEIVED");
                        }
                    });
                    webView.evaluateJavascript("network.playerName = " + playerNameSerialized + ";", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d(TAG, "PLAYER NAME SENT");
                        }
                    });
                    // Serializes every field Gson can see on the user object into a JavaScript
                    // object literal.
                    String userInfoJSON = gson.toJson(user);
                    webView.evaluateJavascript("vivefan.user = " + userInfoJSON + ";", null);
                    Log.d(TAG, "USER OBJECT SENT");
                    // Defines a global FB object whose getAccessToken reads the token from the
                    // vivefan.user set just before, so this must come after that statement.
                    webView.evaluateJavascript("FB = {getAccessToken: function() {return vivefan.user.facebookToken}};", null);
                    Log.d(TAG, "FACEBOOK TOKEN LINKED");
                    webView.evaluateJavascript("vivefan.game.state.start('menu', true, false);", null);
                } else {
                    webView.load("javascript:LoadRemoteStorage(" + remoteStorageSerialized + ");", null);
                    Log.d(TAG, "VALUE SENT TO WEBVIEW" + mRemoteStorage);
                    webView.load("javascript:network.playerName = " + playerNameSerialized + ";", null);
                    Log.d(TAG, "PLAYER NAME SENT" + mRemoteStorage);
                    String userInfoJSON = gson.toJson(user);
                    webView.load("javascript:vivefan.user = " + userInfoJSON + ";", null);
                    Log.d(TAG, "USER OBJECT SENT");
                    webView.load("javascript:FB = {getAccessToken: function() {return vivefan.user.facebookToken}};", null);
                    Log.d(TAG, "FACEBOOK TOKEN LINKED");
                    webView.load("javascript:vivefan.game.state.start('menu', true, false);", null);
                }
            }
        }
    }

    /**
     * Reports the score for the current match; called with no arguments, score stays null and the
     * "score" key is left out of the body.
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
     * Sends the cancel request; whether it succeeds or not, onPostExecute then blanks the page and
     * finishes the activity.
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
            if (this != null) {
                // Skips clean and finish if the activity is already closing, so they are not
                // repeated.
                if (isFinishing() == false) {
                    clean();
                    finish();
                }

            }
        }
    }


    /**
     * Creates a new solo match on the server and keeps its id. The id is read from content.item.id
     * in the response; if any step throws, mMatchId keeps its old value.
     */
    public class StartNewMatch extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            JSONObject postObj = new JSONObject();
            try {
                postObj.put("game", 6);
                postObj.put("type", "solo");
                JSONObject goplayResponse = coreHttp.request("POST", GOPlayCoreHttp.MATCH, postObj);
                mMatchId = goplayResponse.getJSONObject("content").getJSONObject("item").getString("id");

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
     * Stores the page's data on the server for the current match.
     */
    public class SaveToRemoteStorageTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String data = null;
            if (params.length > 0) {
                data = params[0];
            }
            JSONObject postObj = new JSONObject();
            try {
                postObj.put("value", data);
                postObj.put("match", mMatchId);
                coreHttp.request("POST", GOPlayCoreHttp.GAME_REMOTE_STORAGE, postObj);
                // This follows the request inside the try, so the field changes only when the
                // request returned without throwing.
                mRemoteStorage = data;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }
}
