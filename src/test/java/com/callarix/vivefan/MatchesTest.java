/*
 * Robolectric tests drive the games list and the game screen (ChallengeTypeActivity) by clicks,
 * then send each game's backend calls themselves through apiInTurn. gameScreen opens the list,
 * taps a game's row and builds the screen from the intent that tap started. started reads any
 * intent an activity launches, and play pauses the screen, sends play and score, then resumes it.
 * switchUser runs afterAppTasks and deletes the stored user before signing in another profile, so
 * several profiles can take part in one match.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOPendingGame;
import com.callarix.vivefan.utils.HTMLChapas;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Matches from the game screen (ChallengeTypeActivity) reached through the games list: solo,
 * a friend's challenge, a public challenge, the pending matches, the result popup and its share.
 * The games themselves are played by their own calls to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /**
     * Solo match on game 5: the popup's points and ranking must equal the fields of the match's
     * user on the server.
     */
    @Test
    public void soloMatchShowsItsResultAndShares() throws Exception {
        signIn(newFbId(), true);
        ActivityController<ChallengeTypeActivity> screen = gameScreen(5);
        Activity a = screen.get();
        a.findViewById(R.id.chAlone).performClick();
        Intent game = started(a);
        assertEquals(HTMLNadalMoves.class.getName(), game.getComponent().getClassName());
        // An empty friendId marks a solo match; play later sends it unchanged as the player.
        assertEquals("", game.getStringExtra("friendId"));
        String match = game.getStringExtra("matchId");

        play(screen, game, "37");
        waitUntil(() -> a.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        JSONObject user = user(match);
        assertTrue(text(a, R.id.popupText).contains("37 puntos"));
        assertEquals(String.valueOf(user.getInt("points")), text(a, R.id.maxPoints));
        assertEquals(String.valueOf(user.getInt("globalRanking")), text(a, R.id.maxRank));

        // The user is read before the click, so the share must raise the points by 5 (for example
        // 100 before, 105 after).
        a.findViewById(R.id.fbPopupBtn).performClick();
        assertEquals(user.getInt("points") + 5, user(match).getInt("points"));
    }

    @Test
    public void friendChallengeIsPlayedFromTheFriendsPendingMatches() throws Exception {
        String fbId = newFbId();
        signIn(fbId, true);
        // Accepting user 2 as a friend beforehand lets the friend list offer that row, which tap
        // below waits for.
        apiInTurn("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(2)));
        ActivityController<ChallengeTypeActivity> screen = gameScreen(3);
        Activity a = screen.get();
        a.findViewById(R.id.chFriend).performClick();
        // The advice shows on the first friend click; close dismisses it so the list can load.
        assertEquals(View.VISIBLE, a.findViewById(R.id.advice).getVisibility());
        a.findViewById(R.id.close).performClick();
        AdapterView<?> friends = (AdapterView<?>) a.findViewById(R.id.friendList);
        waitUntil(() -> friends.getVisibility() == View.VISIBLE);
        tap(friends, f -> ((GOFriend) f).getFriendUserId() == 2);
        Intent game = started(a);
        assertEquals(HTMLVirtualCycling.class.getName(), game.getComponent().getClassName());
        assertEquals("2", game.getStringExtra("friendId"));
        String match = game.getStringExtra("matchId");
        // The stored value {"km":3} is what the second player's game must receive as the
        // remoteStorage extra.
        apiInTurn("POST", "remote-storage", new JSONObject().put("match", match).put("value", "{\"km\":3}"));
        play(screen, game, "50");
        // Waiting for the friend: no result yet.
        afterAppTasks();
        assertEquals(View.GONE, a.findViewById(R.id.popup).getVisibility());

        // The screen is rebuilt after the switch, so the pending list is loaded for the new
        // profile.
        switchUser("10000000002");
        screen = gameScreen(3);
        Activity b = screen.get();
        // getMatchId() is compared through toString() because match is the string extra.
        tap((AdapterView<?>) b.findViewById(R.id.pendingGames), p -> ((GOPendingGame) p).getMatchId().toString().equals(match));
        game = started(b);
        assertEquals(match, game.getStringExtra("matchId"));
        assertEquals("{\"km\":3}", game.getStringExtra("remoteStorage"));
        play(screen, game, "70");
        waitUntil(() -> b.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        assertTrue(text(b, R.id.popupText).contains("80 puntos"));
        // Carlos's own new match, with nothing stored, gets nothing from the one before.
        b.findViewById(R.id.chAlone).performClick();
        assertNull(started(b).getStringExtra("remoteStorage"));

        switchUser(fbId);
        // Back as the challenger, the finished match's popup reports that player's own 50.
        assertTrue(apiInTurn("GET", "match/" + match, null).getJSONObject("content").getJSONObject("item")
                .getJSONObject("popup").getString("msg").contains("50 puntos"));
    }

    /**
     * A public challenge made by one user is joined by another, who gets the same matchId instead
     * of a new match.
     */
    @Test
    public void publicChallengeIsTakenByAnotherUser() throws Exception {
        signIn(newFbId(), true);
        ActivityController<ChallengeTypeActivity> screen = gameScreen(1);
        Activity a = screen.get();
        a.findViewById(R.id.chGlobal).performClick();
        // close4ever dismisses the advice for good; the second user, after switchUser, must not
        // see it again.
        a.findViewById(R.id.close4ever).performClick();
        Intent game = started(a);
        String match = game.getStringExtra("matchId");
        play(screen, game, "20");

        switchUser(newFbId());
        screen = gameScreen(1);
        Activity b = screen.get();
        // The advice was turned off for good.
        b.findViewById(R.id.chGlobal).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.advice).getVisibility());
        game = started(b);
        assertEquals(match, game.getStringExtra("matchId"));
        play(screen, game, "10");
        waitUntil(() -> b.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        assertTrue(text(b, R.id.popupText).contains("10 puntos"));
    }

    @Test
    public void gameFromTheFeedPlaysAsTheServerHasItAndAGoneGameStartsNothing() throws Exception {
        signIn(newFbId(), true);
        // A feed item or a push gives only the game's id.
        ActivityController<ChallengeTypeActivity> screen = feedGame(6);
        Activity a = screen.get();
        a.findViewById(R.id.chAlone).performClick();
        Intent game = started(a);
        assertEquals(HTMLChapas.class.getName(), game.getComponent().getClassName());
        play(screen, game, "12");
        afterAppTasks();
        // No result popup for chapas (numIden 6).
        assertEquals("complete", apiInTurn("GET", "match/" + game.getStringExtra("matchId"), null)
                .getJSONObject("content").getJSONObject("item").getString("status"));
        // Game 6 (chapas) completes on the server, yet the popup stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.popup).getVisibility());

        // With id 999 the click starts nothing and chAlone stays enabled, so the user can try
        // again.
        Activity gone = feedGame(999).get();
        gone.findViewById(R.id.chAlone).performClick();
        afterAppTasks();
        assertTrue(gone.findViewById(R.id.chAlone).isEnabled());
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void friendChallengeWithoutFriendsAsksToAddThemFirst() throws Exception {
        signIn(newFbId(), true);
        ActivityController<ChallengeTypeActivity> screen = gameScreen(5);
        Activity a = screen.get();
        a.findViewById(R.id.chFriend).performClick();
        a.findViewById(R.id.closeAdvice).performClick();
        waitUntil(() -> a.findViewById(R.id.addFriendsLayout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.addFriends).performClick();
        Intent friends = started(a);
        assertEquals(FBFriendListActivity.class.getName(), friends.getComponent().getClassName());
        // mustFinish asks the friends screen to close itself and return here.
        assertTrue(friends.getBooleanExtra("mustFinish", false));

        // Back from the friends screen, where a friend was accepted.
        screen.pause();
        apiInTurn("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(3)));
        screen.resume();
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.friendList);
        waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.addFriendsLayout).getVisibility());
        tap(grid, f -> ((GOFriend) f).getFriendUserId() == 3);
        assertEquals("3", started(a).getStringExtra("friendId"));
    }

    /**
     * Builds the screen from a GOGame with only the id set and the other fields empty or zero;
     * afterAppTasks lets its loading settle before clicks.
     */
    static ActivityController<ChallengeTypeActivity> feedGame(int id) throws Exception {
        Intent intent = new Intent().putExtra("game", new GOGame(id, "", "", "", "", 0, 0, 0, 0, 0));
        ActivityController<ChallengeTypeActivity> screen = Robolectric.buildActivity(ChallengeTypeActivity.class, intent).setup();
        afterAppTasks();
        return screen;
    }

    /** The games list as a friend's profile opens it; the row of the game opens its screen. */
    static ActivityController<ChallengeTypeActivity> gameScreen(int gameId) throws Exception {
        // setup() takes the list through create, start and resume, so its loading begins at once.
        Activity list = Robolectric.buildActivity(GamesListActivity.class).setup().get();
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.gamesList);
        // Rows arrive asynchronously; tapping before this would search an empty adapter.
        waitUntil(() -> rows.getCount() > 0);
        tap(rows, g -> ((GOGame) g).getId() == gameId);
        Intent intent = started(list);
        assertEquals(ChallengeTypeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChallengeTypeActivity> screen = Robolectric.buildActivity(ChallengeTypeActivity.class, intent).setup();
        Activity a = screen.get();
        // Enabled buttons and a hidden progress bar mark the end of loading; clicks before that
        // could start nothing.
        waitUntil(() -> a.findViewById(R.id.chAlone).isEnabled()
                && a.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return screen;
    }

    /** Taps the first row whose item matches. */
    static void tap(AdapterView<?> list, Predicate<Object> item) {
        // Rows are tested from 0 upward, so with duplicate matches the topmost row is tapped.
        int row = 0;
        while (!item.test(list.getItemAtPosition(row))) row++;
        // performItemClick needs a row view, so one is built from the adapter; the id is the
        // adapter's own.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
    }

    /** The next screen the activity started, its extras parcelled as between activities. */
    static Intent started(Activity a) throws Exception {
        // A one-element array lets the lambda store the intent it polls for.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the following one.
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Writing and re-reading through a Parcel makes Parcelable extras such as GOGame go
        // through their own write and read code, as between real activities.
        Parcel parcel = Parcel.obtain();
        next[0].writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or reading would start at its end.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @After
    public void noTaskLeft() throws Exception {
        // Runs the app's pending tasks after each test so none carry over into the next.
        afterAppTasks();
    }

    /** The game leaves the screen, sends what the game itself sends (play against its friendId, then its score), and the screen comes back. */
    static void play(ActivityController<?> screen, Intent game, String score) throws Exception {
        // The match id is read first because both calls below refer to it.
        String match = game.getStringExtra("matchId");
        // Pausing before the calls and resuming after them makes the screen react as on return
        // from a game, with the server already updated.
        screen.pause();
        // The player is the friendId extra: "" for solo, "2" for the friend challenge above.
        apiInTurn("PUT", "match/", new JSONObject().put("action", "play").put("match", match).put("player", game.getStringExtra("friendId")));
        apiInTurn("PUT", "match/", new JSONObject().put("action", "score").put("match", match).put("score", score));
        screen.resume();
    }

    /** Signs in as another Facebook profile, as after a logout. */
    static void switchUser(String fbId) throws Exception {
        // Pending tasks of the current profile finish before its local user is deleted.
        afterAppTasks();
        // Deleting the stored user lets signIn store the new profile in its place.
        new UserDataSource(RuntimeEnvironment.getApplication()).deleteUser();
        signIn(fbId, true);
    }

    static JSONObject user(String match) throws Exception {
        // The user part of the match response carries points and globalRanking for the signed-in
        // profile.
        return apiInTurn("GET", "match/" + match, null).getJSONObject("content").getJSONObject("user");
    }

    static String text(Activity a, int id) {
        // Each id passed must belong to a TextView, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
