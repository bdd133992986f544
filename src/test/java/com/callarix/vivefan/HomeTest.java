/*
 * Opens the home screen for a signed-in user and checks the header against the backend's user, the
 * sliding panel, and where each feed entry type leads. It also checks that sharing a popup adds
 * points, the friends grid and empty-friends prompt, the Prizes and Live buttons, and logout.
 * Helpers here are package-level so that other tests can reuse them. Navigation is checked through
 * the intents the activity starts, read in order from its shadow.
 */
package com.callarix.vivefan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOFriendFeed;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.NumberFormat;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen reached by signing in: the header in its panel, the activity feed and where
 * each entry leads, the friends tab, the Prizes and Live buttons, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The signed-in user as the backend currently reports it, read again each time it is called.
     */
    static JSONObject me() throws Exception {
        return apiInTurn("GET", "user/", null).getJSONObject("content").getJSONObject("item");
    }

    static String text(SponsorsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the image view shows a downloaded picture rather than its placeholder. */
    static boolean loaded(SponsorsActivity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // Robolectric records the resource a drawable was created from, which tells a downloaded
        // bitmap apart from the placeholder.
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.user_placeholder;
    }

    /** Taps the newest feed entry with this target (and, unless mine is null, mine or another's). */
    static GOFriendFeed tap(ListView feed, String target, Boolean mine) {
        // Walks the adapter from position 0 and clicks the first entry that matches.
        for (int i = 0; i < feed.getCount(); i++) {
            GOFriendFeed f = (GOFriendFeed) feed.getItemAtPosition(i);
            if (f.equalsTarget(target) && (mine == null || mine.equals(f.getMySelf()))) {
                feed.performItemClick(null, i, i);
                return f;
            }
        }
        // Fails the test when the feed has no entry of the requested kind.
        throw new AssertionError("no feed entry for " + target);
    }

    @Test
    public void homeShowsHeaderFeedTargetsFriendsAndLogsOut() throws Exception {
        final SponsorsActivity a = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn("10000000001", true)).setup().get();
        ShadowActivity sa = shadowOf(a);
        final JSONObject me = me();
        // The ranking count is among the header values that come from the backend, so once it
        // matches, the header has been filled in.
        waitUntil(() -> text(a, R.id.rankingCount).equals(me.getString("totalizatedRanking")));
        assertEquals(me.getString("screenName"), text(a, R.id.username));
        assertEquals(me.getString("totalizatedNumberOfBadges"), text(a, R.id.badgesCount));
        // Points are shown with the default locale's grouping; under a US locale, for example,
        // 12345 becomes "12,345".
        assertEquals(NumberFormat.getInstance().format(me.getInt("totalizatedPoints")), text(a, R.id.pointsCount));

        waitUntil(() -> loaded(a, R.id.avatar) && loaded(a, R.id.levelImg));

        // The avatar opens the panel with its header, and closes it.
        View texture = a.findViewById(R.id.headerSlidingTexture);
        // Child 1 of the sliding layout is the panel whose top position moves when it opens.
        View panel = ((ViewGroup) a.findViewById(R.id.sliding_layout)).getChildAt(1);
        int closed = panel.getTop();
        a.findViewById(R.id.avatar).performClick();
        // Lets the open animation advance 20 ms of main-looper time before positions are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.VISIBLE, texture.getVisibility());
        assertTrue(panel.getTop() < closed);
        a.findViewById(R.id.avatar).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.INVISIBLE, texture.getVisibility());
        assertEquals(closed, panel.getTop());

        final ListView feed = (ListView) a.findViewById(R.id.friendFeedList);
        waitUntil(() -> feed.getCount() > 0);
        // Each feed target paired with the screen its entry must start.
        Object[][] screens = {{"profile", FriendDetailActivity.class}, {"profile-badges", FriendDetailActivity.class},
                {"badges", BadgesActivity.class}, {"game", ChallengeTypeActivity.class}, {"prize", PrizesActivity.class},
                {"sponsor", SponsorDetailActivity.class}};
        for (Object[] s : screens) {
            tap(feed, (String) s[0], null);
            Intent next = sa.getNextStartedActivity();
            // The target is the assertion message, so a failure names the entry that went wrong.
            assertEquals((String) s[0], ((Class<?>) s[1]).getName(), next.getComponent().getClassName());
        }
        tap(feed, "event", null);
        // An event entry starts its screen only after background work, so the test waits for the
        // intent before reading it.
        waitUntil(() -> sa.peekNextStartedActivity() != null);
        assertEquals(LiveEventDetailActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        // A popup entry of mine shows its popup; sharing it is told to the backend (+ points).
        final int points = me().getInt("totalizatedPoints");
        tap(feed, "popup", true);
        waitUntil(() -> a.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.fbPopupBtn).performClick();
        // Sharing reaches the backend asynchronously; the wait ends once the points have risen.
        waitUntil(() -> me().getInt("totalizatedPoints") > points);

        // Friends tab: my accepted friends.
        final int friends = apiInTurn("GET", "friends/?accepted=true", null).getJSONObject("content").getJSONArray("collection").length();
        a.findViewById(R.id.friends).performClick();
        final GridView grid = (GridView) a.findViewById(R.id.friendList);
        waitUntil(() -> grid.getCount() == friends && grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rootAddFriendsLayout).getVisibility());
        grid.performItemClick(null, 0, 0);
        assertEquals(FriendDetailActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.pricesBtn).performClick();
        assertEquals(PrizesActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.liveBtn).performClick();
        assertEquals(LiveEventsListActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        // Logout is in row 5 of the settings list that SettingsTest reads.
        SettingsTest.row(a, 5).findViewById(R.id.logout).performClick();
        waitUntil(() -> a.isFinishing());
        Intent login = sa.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with CLEAR_TASK, so back cannot return to the signed-out home screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logging out deletes the locally stored user.
        assertNull(new UserDataSource(a).getUser());
    }

    @Test
    public void aHomeClosedAtOnceThrowsNothingWhenItsSponsorsArrive() throws Exception {
        Robolectric.buildActivity(SponsorsActivity.class, TestSupport.signIn(TestSupport.newFbId(), true))
                .setup().pause().stop().destroy();
        // Running the pending tasks now delivers the sponsors to a destroyed screen; any exception
        // would fail the test.
        afterAppTasks();
    }

    @Test
    public void withoutFriendsTheFriendsTabPromptsToAddThemButOnlyWhileShown() throws Exception {
        final SponsorsActivity a = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn(TestSupport.newFbId(), true)).setup().get();
        final View prompt = a.findViewById(R.id.rootAddFriendsLayout);
        // The empty list comes after the feed tab was chosen again: no prompt over the feed.
        a.findViewById(R.id.friends).performClick();
        a.findViewById(R.id.feed).performClick();
        afterAppTasks();
        assertEquals(View.GONE, prompt.getVisibility());

        // Choosing the friends tab again, the empty list now shows the prompt.
        a.findViewById(R.id.friends).performClick();
        waitUntil(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(0, ((GridView) a.findViewById(R.id.friendList)).getCount());
        a.findViewById(R.id.addFriends).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(FBFriendListActivity.class.getName(), add.getComponent().getClassName());
        // The add-friends screen is told through this extra to finish itself when it is done.
        assertTrue(add.getBooleanExtra("mustFinish", false));
    }
}
