/*
 * Tests the ranking screen under Robolectric: the expected rankings are fetched from the backend
 * with apiInTurn first, then the screen is built and compared against them. showsRanking fixes the
 * layout rule every test uses: entry 0 goes into the header views and entry i into list position i
 * − 1 with rank i + 1. Taps on rows and on the header are checked through the intents the screen
 * starts, read from Robolectric's shadow. Loading order is controlled with latches from
 * holdAppTasks and with a marker task queued on AsyncTask's serial executor.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.models.GOUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import static android.os.Looper.getMainLooper;
import static com.callarix.vivefan.TestSupport.holdAppTasks;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.offline;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ranking, from the home screen's ranking counter: friends and global, rows to profiles. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void friendsAndGlobalRankingsOpenOthersProfilesButNotMine() throws Exception {
        Intent home = signIn(newFbId(), true);
        // The signed-in user's own id, used to tell my row from the friends' rows.
        int me = apiInTurn("GET", "user/", null).getJSONObject("content").getJSONObject("item").getInt("id");
        // Accepting users 2 and 3 as friends gives a friends ranking of three: those two and me.
        apiInTurn("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(2).put(3)));
        JSONArray friends = ranking("ranking/");
        // Both rankings are fetched before the screen exists, so the screen's own answers can be
        // compared with them.
        JSONArray global = ranking("ranking/?global=true");
        Activity sponsors = Robolectric.buildActivity(SponsorsActivity.class, home).setup().get();
        // The ranking counter on home is the entry point, so the test builds the ranking screen
        // from the intent home starts.
        sponsors.findViewById(R.id.rankingLayout).performClick();
        Activity ranking = Robolectric.buildActivity(RankingActivity.class,
                shadowOf(sponsors).getNextStartedActivity()).setup().get();

        assertEquals(3, friends.length());
        ListView friendsList = (ListView) ranking.findViewById(R.id.friendsRankingList);
        showsRanking(ranking, friendsList, friends);
        // The rows: another user's opens that profile, mine (no points: last) opens nothing.
        for (int i = 1; i < friends.length(); i++) {
            // List position i − 1 holds ranking entry i, because entry 0 sits in the header.
            tap(friendsList, i - 1);
            Intent next = shadowOf(ranking).getNextStartedActivity();
            if (friends.getJSONObject(i).getInt("id") == me) {
                // getNextStartedActivity gives null when the tap started nothing.
                assertNull(next);
            } else {
                assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
                // The opened profile must belong to the tapped user, read from the parcelled
                // GOUser extra.
                assertEquals(friends.getJSONObject(i).getInt("id"), userOf(next));
            }
        }
        ranking.findViewById(R.id.rootFirstUser).performClick();
        // The header opens the profile of the first place.
        assertEquals(friends.getJSONObject(0).getInt("id"), userOf(shadowOf(ranking).getNextStartedActivity()));

        ranking.findViewById(R.id.global).performClick();
        ListView globalList = (ListView) ranking.findViewById(R.id.globalRankingList);
        // The global tab shows its own list and hides the friends list; it does not reuse one list
        // for both.
        assertEquals(View.VISIBLE, globalList.getVisibility());
        assertEquals(View.GONE, friendsList.getVisibility());
        showsRanking(ranking, globalList, global);
    }

    @Test
    public void aloneIAmFirstMyHeaderOpensNothingAndTheFooterAddsFriends() throws Exception {
        signIn(newFbId(), true);
        Activity ranking = Robolectric.buildActivity(RankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)).setup().get();
        ListView list = (ListView) ranking.findViewById(R.id.friendsRankingList);
        showsRanking(ranking, list, ranking("ranking/"));
        assertEquals(0, rows(list));

        ranking.findViewById(R.id.rootFirstUser).performClick();
        // A tap on the footer row itself has no user; its button opens the add-friends screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // A null here means neither the header tap on my own entry nor the footer row tap started
        // anything, since either would be returned.
        assertNull(shadowOf(ranking).getNextStartedActivity());
        // With no user rows, adapter position 0 is the footer.
        list.getAdapter().getView(0, null, list).findViewById(R.id.addFriends).performClick();
        Intent next = shadowOf(ranking).getNextStartedActivity();
        assertEquals(FBFriendListActivity.class.getName(), next.getComponent().getClassName());
        // The add-friends screen is opened with mustFinish set to true.
        assertTrue(next.getBooleanExtra("mustFinish", false));
    }

    @Test
    public void aTabLeftWhileLoadingLeavesTheHeaderToTheOtherAndNoAnswerEndsTheLoading() throws Exception {
        signIn(newFbId(), true);
        apiInTurn("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(2).put(3)));
        JSONArray global = ranking("ranking/?global=true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class);
        // The friends request started by setup is held behind this latch.
        CountDownLatch held = holdAppTasks();
        Activity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so waiting for this no-op marker
        // waits out whatever was queued before it.
        FutureTask<Void> friendsAsked = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(friendsAsked);
        // A second hold is taken before switching tabs, so the global request is kept back too.
        CountDownLatch heldAgain = holdAppTasks();
        ranking.findViewById(R.id.global).performClick();
        // The friends answer is released only after the tab has switched away from it.
        held.countDown();
        waitUntil(friendsAsked::isDone);
        // Idling the main looper delivers whatever the finished tasks posted.
        shadowOf(getMainLooper()).idle();
        // The late friends answer must leave the header empty, and the spinner stays on while the
        // global tab is still loading.
        assertEquals("", ((TextView) ranking.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.progressBar1).getVisibility());
        heldAgain.countDown();
        // Once released, the global ranking fills both the header and the list.
        showsRanking(ranking, (ListView) ranking.findViewById(R.id.globalRankingList), global);

        // Without network the ranking gets no answer.
        ActivityController<RankingActivity> again = Robolectric.buildActivity(RankingActivity.class, intent);
        offline(again::setup);
        // An offline setup gets no ranking answer, yet the spinner must still end.
        assertEquals(View.GONE, again.get().findViewById(R.id.progressBar1).getVisibility());
    }

    /** The header holds the first place, the list the rest with their places from 2. */
    private static void showsRanking(Activity ranking, final ListView list, final JSONArray expected) throws Exception {
        final TextView name = (TextView) ranking.findViewById(R.id.name);
        // Waits for both the header and the list; the row count is the entries minus the header,
        // so 3 friends entries mean 2 rows.
        waitUntil(() -> name.getText().length() > 0 && rows(list) == expected.length() - 1);
        assertEquals(expected.getJSONObject(0).getString("screenName"), name.getText().toString());
        assertEquals("1", ((TextView) ranking.findViewById(R.id.rank)).getText().toString());
        for (int i = 1; i < expected.length(); i++) {
            View row = list.getAdapter().getView(i - 1, null, list);
            assertEquals(expected.getJSONObject(i).getString("screenName"),
                    ((TextView) row.findViewById(R.id.name)).getText().toString());
            // Entry i is ranked i + 1 because the array is zero-based: entry 1 shows "2".
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.rank)).getText().toString());
        }
    }

    /** Rows with a user: the friends list also has the add-friends footer. */
    private static int rows(ListView list) {
        // The adapter count includes footer views. Subtracting them leaves only user rows, so a
        // friends list holding just the footer counts 0.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void tap(ListView list, int position) {
        // Clicks through the list's item listener with a fresh view of the row, passing the
        // position as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int userOf(Intent intent) {
        return ((GOUser) intent.getParcelableExtra("user")).getId();
    }

    private static JSONArray ranking(String path) throws Exception {
        // Rankings come back under content.collection, in the order the header and rows are
        // expected to show.
        return apiInTurn("GET", path, null).getJSONObject("content").getJSONArray("collection");
    }
}
