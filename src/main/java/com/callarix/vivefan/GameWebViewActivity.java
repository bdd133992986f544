/*
 * Runs the game full screen. The action bar is overlaid and hidden, and the match id, friend id,
 * numeric id and remote storage string from the launching intent are passed to a
 * GameWebViewFragment in the container. The fragment reference is kept so that leaving with Back
 * can call its clean method. Screen views and sessions are reported to Google Analytics and Flurry
 * on start and stop, and activity results go to SimpleFacebook.
 */
package com.callarix.vivefan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.callarix.vivefan.fragments.GameWebViewFragment;
import com.sromku.simple.fb.SimpleFacebook;

/**
 * Activity para mostrar el juego en un WebView.
 */
public class GameWebViewActivity extends ActionBarActivity {
    private static final String TAG = GameWebViewActivity.class.getSimpleName();

    /**
     * Fragment con el juego
     */
    private GameWebViewFragment gameWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before setContentView, otherwise the framework throws; the
        // overlay lets the game content extend under the bar's area.
        super.onCreate(savedInstanceState);

        // Superponemos el actionbar al contenido
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Ocultamos el actionbar
        getActionBar().hide();

        // Get tracker.
        Tracker t = ((GoPlayApplication) getApplication()).getTracker(GoPlayApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Game Javascript");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        setContentView(R.layout.activity_game_web_view);

        String matchId = null;
        String friendId = null;
        // numIden is boxed, but getInt returns 0 for a missing extra, so whenever an intent exists
        // the fragment receives 0 rather than null.
        Integer numIden = null;
        String remoteStorage = null;
        Intent intent = getIntent();

        if (intent != null) {
            matchId = intent.getExtras().getString("matchId");
            friendId = intent.getExtras().getString("friendId");
            numIden = intent.getExtras().getInt("numIden");
            remoteStorage = intent.getExtras().getString("remoteStorage");
        }

        gameWebViewFragment = GameWebViewFragment.newInstance(matchId, friendId, numIden, remoteStorage);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier one and the field then holds an instance that was never
        // attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, gameWebViewFragment)
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Send a screen view.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Send a screen view.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SimpleFacebook.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.game_web_view, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but the fragment is still attached at this
        // point, so clean runs before teardown.
        super.onBackPressed();
        if (gameWebViewFragment != null) {
            gameWebViewFragment.clean();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the action bar.
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
