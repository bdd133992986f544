/*
 * Drives the badges screen in Robolectric against the same API the app calls. The first test
 * reaches BadgesActivity from the sponsors screen's badges counter and waits for the grid to hold
 * the user's badges. It then steps the detail view's previous and next buttons past both ends. The
 * second test pauses the screen before the badges can arrive and checks they load once it resumes.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import static com.callarix.vivefan.TestSupport.holdAppTasks;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My badges, from the home screen's badges counter, and a badge's description. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    @Test
    public void myBadgesAndTheirDescriptionsFromFirstToLast() throws Exception {
        Intent home = signIn("10000000001", true);
        // The expected list comes straight from the API, so the test holds for whatever badges
        // user 1 has.
        JSONArray mine = apiInTurn("GET", "badges/user/1", null).getJSONObject("content").getJSONArray("collection");
        // Two or more are needed so that the step back from the last badge lands on a different
        // one.
        assertTrue(mine.length() >= 2);
        Activity sponsors = Robolectric.buildActivity(SponsorsActivity.class, home).setup().get();
        sponsors.findViewById(R.id.badgesLayout).performClick();
        // The activity is built from the intent that the badges counter's click started.
        Activity badges = Robolectric.buildActivity(BadgesActivity.class,
                shadowOf(sponsors).getNextStartedActivity()).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) badges.findViewById(R.id.badgesList);
        // The grid fills asynchronously, so the test polls instead of asserting right away.
        waitUntil(() -> grid.getCount() == mine.length());
        assertEquals(View.GONE, badges.findViewById(R.id.progressBar1).getVisibility());

        // A null view is enough for the item click to open the first badge.
        grid.performItemClick(null, 0, 0);
        View detail = badges.findViewById(R.id.badgeDetailLayout);
        assertEquals(View.VISIBLE, detail.getVisibility());
        shows(badges, mine, 0);
        // Previous at the first and next at the last keep the badge shown.
        badges.findViewById(R.id.prevBadge).performClick();
        shows(badges, mine, 0);
        for (int i = 1; i < mine.length(); i++) {
            badges.findViewById(R.id.nextBadge).performClick();
            shows(badges, mine, i);
        }
        badges.findViewById(R.id.nextBadge).performClick();
        shows(badges, mine, mine.length() - 1);
        // Stepping back from the end where next was ignored shows that navigation still works
        // after hitting a bound.
        badges.findViewById(R.id.prevBadge).performClick();
        shows(badges, mine, mine.length() - 2);

        badges.findViewById(R.id.closeBadgeDetail).performClick();
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void badgesLeftBeforeTheyArriveLoadOnReturn() throws Exception {
        signIn("10000000001", true);
        int mine = apiInTurn("GET", "badges/user/1", null).getJSONObject("content").getJSONArray("collection").length();
        // The latch is counted down only after pause(), so anything holdAppTasks holds back goes
        // on while the screen is paused. The grid must still fill once the screen resumes.
        CountDownLatch held = holdAppTasks();
        // Started from a plain intent, not through the sponsors screen.
        ActivityController<BadgesActivity> badges = Robolectric.buildActivity(BadgesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BadgesActivity.class)).setup();
        badges.pause();
        held.countDown();
        badges.resume();
        final AdapterView<?> grid = (AdapterView<?>) badges.get().findViewById(R.id.badgesList);
        waitUntil(() -> grid.getCount() == mine);
        assertEquals(View.GONE, badges.get().findViewById(R.id.progressBar1).getVisibility());
    }

    private static void shows(Activity badges, JSONArray mine, int i) throws Exception {
        assertEquals(mine.getJSONObject(i).getString("name"),
                ((TextView) badges.findViewById(R.id.badgeName)).getText().toString());
        // The description is the data last passed to the WebView's loadDataWithBaseURL, read
        // through its Robolectric shadow.
        assertEquals(mine.getJSONObject(i).getString("description"),
                shadowOf((WebView) badges.findViewById(R.id.badgeDesc)).getLastLoadDataWithBaseURL().data);
    }
}
