/*
 * Hosts the game-creation screen. It reads a sponsor, a game and a navigate-stack flag from the
 * launching intent, and hands the sponsor and game to a ChallengeTypeFragment2 placed in the
 * container. It reports screen views to Google Analytics and opens and closes Flurry sessions. The
 * fragment side can set the custom action bar title through changeTitle. The stored flag decides
 * whether Up simply finishes or first starts SponsorsActivity, and Facebook activity results are
 * forwarded to SimpleFacebook.
 */
package com.callarix.vivefan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.callarix.vivefan.fragments.ChallengeTypeFragment2;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.utils.FontUtils;
import com.neopixl.pixlui.components.textview.TextView;
import com.sromku.simple.fb.SimpleFacebook;

/**
 * Activity para mostrar la segunda versión de actividad de crear partida.
 */
public class ChallengeTypeActivity2 extends ActionBarActivity {

    /**
     * Booleano que indica si se vuelve hacia la lista de sponsors
     */
    private Boolean mNavigateStack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("ChallengeTypeActivity2", "ChallengeTypeActivity2");

        // Showing only the custom view replaces the default title, and abs_layout supplies the
        // mytext view that changeTitle later looks up.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Up and home are enabled so a tap on the home item reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Get tracker.
        Tracker t = ((GoPlayApplication) getApplication()).getTracker(GoPlayApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Sponsor Detail");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        setContentView(R.layout.activity_challenge_type_2);

        // Set screen name.
        t.setScreenName("Challenge type");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        // Both stay null when there is no intent, and the fragment is then built with nulls.
        GOSponsor sponsor = null;
        GOGame game = null;
        Intent intent = getIntent();

        if (intent != null) {
            sponsor = intent.getParcelableExtra("sponsor");

            game = intent.getExtras().getParcelable("game");

            // Bundle.getBoolean yields false when the key is absent, so callers that omit
            // navigateStack get plain finish-on-Up behaviour.
            mNavigateStack = intent.getExtras().getBoolean("navigateStack");
        }

        ChallengeTypeFragment2 challengeTypeFragment2 = ChallengeTypeFragment2.newInstance(sponsor, game);

        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on first creation avoids two stacked copies; in that case the instance built above is
        // not used.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, challengeTypeFragment2)
                    .commit();
        }
    }

    /**
     * Sets the title text and applies the regular text font; a null title or a custom view without
     * mytext leaves the bar unchanged.
     */
    public void changeTitle(String title) {
        View customView = getSupportActionBar().getCustomView();
        if (customView != null) {
            TextView myText = (TextView) customView.findViewById(R.id.mytext);
            if (title != null && myText != null) {
                myText.setText(title);
                myText.setTypeface(FontUtils.getTextRegularFontTypeface(getApplicationContext()));
            }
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

        // The Flurry session opened here is closed in onStop, so each visible period counts as one
        // session alongside the analytics start and stop pair.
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
        // Results go only to SimpleFacebook and are not passed to super.
        SimpleFacebook.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sponsor_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result = false;
        switch (item.getItemId()) {
            // With mNavigateStack set, SponsorsActivity is started before this activity finishes,
            // so Up lands on the sponsors list; otherwise finishing returns to whatever screen was
            // below. Returning true marks the item as handled.
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the action bar.
                if (mNavigateStack) {
                    // Start the sponsors list activity.
                    Intent upIntent = new Intent(this, SponsorsActivity.class);
                    startActivity(upIntent);
                }
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
