/*
 * Drives the home screen's settings tab under Robolectric and taps each of its two legal links in
 * turn. For each one it builds ContentsWebView from the intent the tap started and waits for the
 * page to load. It then checks that the web view's data equals the text the backend returns for
 * that page, and that the action bar title matches. The expected text is fetched live through
 * apiInTurn, so the test follows whatever the backend serves rather than a fixed copy.
 */
package com.callarix.vivefan;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static android.os.Looper.getMainLooper;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Usage conditions and privacy, opened from the home screen's settings tab, show the texts the
 * backend serves.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentsWebViewTest {

    @Test
    public void settingsShowTheUsageConditionsAndThePrivacyTheBackendServes() throws Exception {
        SponsorsActivity home = Robolectric.buildActivity(SponsorsActivity.class, signIn(newFbId(), true))
                .setup().get();
        home.findViewById(R.id.settings).performClick();
        // Runs posted main-looper work so the settings tab has settled before its links are
        // clicked.
        shadowOf(getMainLooper()).idle();
        int[] links = {R.id.usageConditions, R.id.privacity};
        // Parallel to links: index i pairs a link id with the expected title and the path suffix
        // that is appended to GOPlayCoreHttp.CONTENTS.
        String[][] pages = {{"Condiciones de uso", "usageConditions"}, {"Privacidad", "privacy"}};
        for (int i = 0; i < 2; i++) {
            String[] page = pages[i];
            home.findViewById(links[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass sees only the
            // activity its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            final ContentsWebView contents = Robolectric.buildActivity(ContentsWebView.class, intent).setup().get();
            final ShadowWebView web = shadowOf((WebView) contents.findViewById(R.id.contents));
            // Content arrives asynchronously; polling until loadDataWithBaseURL has been called
            // keeps the later comparison from reading null.
            waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
            String served = apiInTurn("GET", GOPlayCoreHttp.CONTENTS + page[1], null)
                    .getJSONObject("content").getJSONObject("item").getString("value");
            // Only the loaded data is compared, not the base URL, MIME type or encoding.
            assertEquals(served, web.getLastLoadDataWithBaseURL().data);
            assertEquals(page[0], ((TextView) contents.getSupportActionBar().getCustomView()
                    .findViewById(R.id.mytext)).getText().toString());
        }
    }
}
