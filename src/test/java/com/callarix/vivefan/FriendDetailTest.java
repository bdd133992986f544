/*
 * Tests the profile screen, FriendDetailActivity, against the live backend. The profile is reached
 * from the home friends grid, the global ranking, a friend-feed badge entry, and a direct launch
 * paused before its data arrived. The checks cover the header counts and name, and switching
 * between the feed and the badges grid. They also cover following and unfollowing, confirmed
 * through the backend's isFollowed, and whether challenge leads to the games list. The follow
 * button becoming activated serves as the sign that a profile has loaded. The helpers open the
 * started profile and read text, items and collections from the API.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOFriendFeed;
import com.callarix.vivefan.models.GOUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.NumberFormat;
import java.util.concurrent.CountDownLatch;

import static com.callarix.vivefan.TestSupport.holdAppTasks;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile: from the home friends grid, the feed and the ranking; follow, badges, challenge. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailTest {

    @Test
    public void aFriendsProfileShowsAllFollowsUnfollowsAndChallenges() throws Exception {
        Intent home = signIn(newFbId(), true);
        // Accepting user 2 makes that user the only entry of the home friends grid.
        apiInTurn("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(2)));
        JSONObject carlos = item("user/2");
        // Expected badge and activity counts come from the backend, not from fixed numbers.
        int badges = collection("badges/user/2").length();
        int activity = collection("activity/user/2").length();
        Activity sponsors = Robolectric.buildActivity(SponsorsActivity.class, home).setup().get();
        sponsors.findViewById(R.id.friends).performClick();
        final AdapterView<?> grid = (AdapterView<?>) sponsors.findViewById(R.id.friendList);
        waitUntil(() -> grid.getCount() == 1);
        assertEquals(2, ((GOFriend) grid.getItemAtPosition(0)).getFriendUserId().intValue());
        // A null view and id 0 are enough, because only the position is used to pick the friend.
        grid.performItemClick(null, 0, 0);
        Activity profile = open(sponsors);

        final View follow = profile.findViewById(R.id.noFollowBtn);
        final AdapterView<?> feed = (AdapterView<?>) profile.findViewById(R.id.friendFeedList);
        final ImageView avatar = (ImageView) profile.findViewById(R.id.avatar);
        // Waits on three asynchronous results: the profile loaded (button activated), the feed
        // filled to the backend's count, and the avatar replaced the placeholder drawable.
        waitUntil(() -> follow.isActivated() && feed.getCount() == activity
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.user_placeholder);
        assertEquals("Carlos Ruiz", text(profile, R.id.mytext));
        assertEquals(String.valueOf(badges), text(profile, R.id.badgesCount));
        assertEquals(carlos.getString("totalizatedRanking"), text(profile, R.id.rankingCount));
        // Points are formatted with the default locale's NumberFormat, e.g. 12345 shows as
        // "12,345" under an English locale.
        assertEquals(NumberFormat.getInstance().format(carlos.getInt("totalizatedPoints")), text(profile, R.id.pointsCount));

        profile.findViewById(R.id.badges).performClick();
        final AdapterView<?> badgeGrid = (AdapterView<?>) profile.findViewById(R.id.badgesList);
        waitUntil(() -> badgeGrid.getCount() == badges);
        assertEquals(View.VISIBLE, badgeGrid.getVisibility());
        // Opening badges hides the activity feed.
        assertEquals(View.GONE, feed.getVisibility());

        assertEquals("Seguir", text(profile, R.id.noFollowBtn));
        // Each tap flips both the label and the backend's isFollowed, and the test checks both
        // after each tap.
        follow.performClick();
        assertEquals("Dejar de seguir", text(profile, R.id.noFollowBtn));
        assertTrue(item("user/2").getBoolean("isFollowed"));
        follow.performClick();
        assertEquals("Seguir", text(profile, R.id.noFollowBtn));
        assertFalse(item("user/2").getBoolean("isFollowed"));

        profile.findViewById(R.id.challengeBtn).performClick();
        assertEquals(GamesListActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFollowedStrangerFromTheRankingIsUnfollowedAndCannotBeChallenged() throws Exception {
        signIn(newFbId(), true);
        // Following user 4 up front means that profile opens already followed without being a
        // friend.
        apiInTurn("POST", "follow/", new JSONObject().put("user", 4));
        Activity ranking = Robolectric.buildActivity(RankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)).setup().get();
        ranking.findViewById(R.id.global).performClick();
        final AdapterView<?> list = (AdapterView<?>) ranking.findViewById(R.id.globalRankingList);
        waitUntil(() -> list.getCount() > 0);
        int row = 0;
        while (((GOUser) list.getItemAtPosition(row)).getId() != 4) row++;
        list.performItemClick(null, row, row);
        Activity profile = open(ranking);

        final View follow = profile.findViewById(R.id.noFollowBtn);
        waitUntil(follow::isActivated);
        assertEquals("Pablo Gómez", text(profile, R.id.mytext));
        assertEquals("Dejar de seguir", text(profile, R.id.noFollowBtn));
        // A followed user who is not a friend cannot be challenged.
        assertFalse(profile.findViewById(R.id.challengeBtn).isClickable());
        follow.performClick();
        assertEquals("Seguir", text(profile, R.id.noFollowBtn));
        assertFalse(item("user/4").getBoolean("isFollowed"));
    }

    @Test
    public void aFriendsNewBadgeInTheFeedOpensTheProfileOnItsBadges() throws Exception {
        Intent home = signIn(newFbId(), true);
        apiInTurn("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(2)));
        int badges = collection("badges/user/2").length();
        Activity sponsors = Robolectric.buildActivity(SponsorsActivity.class, home).setup().get();
        final AdapterView<?> feed = (AdapterView<?>) sponsors.findViewById(R.id.friendFeedList);
        // badgesEntry returns -1 until the feed holds a badges entry, so the wait also covers the
        // feed's loading.
        waitUntil(() -> badgesEntry(feed) >= 0);
        feed.performItemClick(null, badgesEntry(feed), 0);
        Activity profile = open(sponsors);

        final AdapterView<?> badgeGrid = (AdapterView<?>) profile.findViewById(R.id.badgesList);
        final View follow = profile.findViewById(R.id.noFollowBtn);
        waitUntil(() -> follow.isActivated() && badgeGrid.getCount() == badges);
        assertEquals(View.VISIBLE, badgeGrid.getVisibility());
        // Opened from a badge entry, the profile starts on its badges, not its feed.
        assertEquals(View.GONE, profile.findViewById(R.id.friendFeedList).getVisibility());
        assertEquals("Carlos Ruiz", text(profile, R.id.mytext));
    }

    @Test
    public void aProfileLeftBeforeItArrivesLoadsOnReturn() throws Exception {
        signIn(newFbId(), true);
        GOFriend carlos = new GOFriend();
        carlos.setFriendUserId(2);
        // Releasing the latch only after the pause sets up the case the test names: the screen is
        // left before its data arrives and must load it on resume.
        CountDownLatch held = holdAppTasks();
        ActivityController<FriendDetailActivity> profile = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("friend", carlos)).setup();
        profile.pause();
        held.countDown();
        profile.resume();
        final View follow = profile.get().findViewById(R.id.noFollowBtn);
        waitUntil(follow::isActivated);
        assertEquals("Carlos Ruiz", text(profile.get(), R.id.mytext));
    }

    private static int badgesEntry(AdapterView<?> feed) {
        for (int i = 0; i < feed.getCount(); i++) {
            Object entry = feed.getItemAtPosition(i);
            // Entries that are not GOFriendFeed are skipped; the first match wins.
            if (entry instanceof GOFriendFeed && ((GOFriendFeed) entry).equalsTarget(GOFriendFeed.TARGET_PROFILE_BADGES)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Consumes the next started intent, requires it to target FriendDetailActivity, and builds
     * that screen.
     */
    private static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FriendDetailActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject item(String path) throws Exception {
        return apiInTurn("GET", path, null).getJSONObject("content").getJSONObject("item");
    }

    private static JSONArray collection(String path) throws Exception {
        return apiInTurn("GET", path, null).getJSONObject("content").getJSONArray("collection");
    }
}
