/*
 * Exercises the home screen's game tiles with a live backend. tapTile waits until a tile looks
 * unlocked, taps it and returns the intent of the game it started. playAndScore sends the play and
 * score actions that a game would send for its match. The tests cycle the home screen's lifecycle
 * around a game run and check the following. Each tile opens its game with a new solo match. A
 * completed match, except in chapas, brings up a result popup after return, including after
 * recreation. Sharing from that popup raises the user's points.
 */
package com.callarix.vivefan;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.utils.HTMLChapas;
import com.telrilia.pictogramas.MonkeyGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game tiles of the home screen: a tap creates a solo match and opens its game; back home, a
 * completed match shows its result popup, which can be shared.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTilesTest {

    /** Taps the tile once it is unlocked and returns the game screen it opens. */
    static Intent tapTile(final SponsorsActivity a, int tile) throws Exception {
        final View view = a.findViewById(tile);
        // Opacity 1 and a hidden progressBar1 are the signals this test takes as the tile being
        // ready to tap.
        waitUntil(() -> view.getAlpha() == 1f && a.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        view.performClick();
        // peekNextStartedActivity does not consume the intent, so polling it leaves the intent for
        // the get call below.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** What the game does with its match: play, then score. */
    static void playAndScore(String matchId, int score) throws Exception {
        apiInTurn("PUT", "match/", new JSONObject().put("match", matchId).put("action", "play"));
        // The score travels as a string, e.g. 40 is sent as "40".
        apiInTurn("PUT", "match/", new JSONObject().put("match", matchId).put("action", "score").put("score", String.valueOf(score)));
    }

    @Test
    public void tilesOpenTheirGamesAndACompletedMatchShowsItsSharedResult() throws Exception {
        ActivityController<SponsorsActivity> home = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn(TestSupport.newFbId(), true)).setup();
        final SponsorsActivity a = home.get();
        int[] tiles = {R.id.gamenadalmoves, R.id.gamevirtualcycling, R.id.gamechapas, R.id.gamepictogramas};
        Class<?>[] games = {HTMLNadalMoves.class, HTMLVirtualCycling.class, HTMLChapas.class, MonkeyGame.class};
        Intent game = null;
        for (int i = 0; i < tiles.length; i++) {
            game = tapTile(a, tiles[i]);
            assertEquals(games[i].getName(), game.getComponent().getClassName());
            JSONObject match = apiInTurn("GET", "match/" + game.getStringExtra("matchId"), null).getJSONObject("content").getJSONObject("item");
            assertEquals("solo", match.getString("type"));
            // Home is cycled between tiles but not after the last one, so the pictogram match is
            // still the current one when its result is checked.
            if (i < tiles.length - 1) home.pause().stop().restart().start().resume();
        }

        // The pictogram game is played to its end; back home, its result shows and is shared.
        home.pause().stop();
        // Scoring while home is stopped mirrors a finished game; the result should appear only
        // once home resumes.
        playAndScore(game.getStringExtra("matchId"), 40);
        final JSONObject result = apiInTurn("GET", "match/" + game.getStringExtra("matchId"), null).getJSONObject("content");
        home.restart().start().resume();
        waitUntil(() -> a.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        assertEquals(result.getJSONObject("user").getString("points"), ((TextView) a.findViewById(R.id.maxPoints)).getText().toString());
        assertEquals(Html.fromHtml(result.getJSONObject("item").getJSONObject("popup").getString("msg")).toString(),
                ((TextView) a.findViewById(R.id.popupText)).getText().toString());
        // Sharing is verified only by a later rise in the user's totalizatedPoints.
        final int points = HomeTest.me().getInt("totalizatedPoints");
        a.findViewById(R.id.fbPopupBtn).performClick();
        waitUntil(() -> HomeTest.me().getInt("totalizatedPoints") > points);
    }

    @Test
    public void aTileStartsOneMatchAndOnlyACompletedOneOutsideChapasShowsAResult() throws Exception {
        ActivityController<SponsorsActivity> home = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn(TestSupport.newFbId(), true)).setup();
        final SponsorsActivity a = home.get();
        View popup = a.findViewById(R.id.popup);
        // A second tap while the first match is being made is ignored.
        final View tile = a.findViewById(R.id.gamepictogramas);
        waitUntil(() -> tile.getAlpha() == 1f && a.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        tile.performClick();
        // The second tap lands while the first match is being created.
        tile.performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        String match = shadowOf(a).getNextStartedActivity().getStringExtra("matchId");
        afterAppTasks();
        // After the app tasks have drained, no second game was started.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Back from a game left unplayed: no result; the match is not looked up again later.
        home.pause().stop().restart().start().resume();
        afterAppTasks();
        assertEquals(View.GONE, popup.getVisibility());
        // The match is completed only now, after the return that found it unplayed; the next
        // return still shows no popup.
        playAndScore(match, 30);
        home.pause().stop().restart().start().resume();
        afterAppTasks();
        assertEquals(View.GONE, popup.getVisibility());

        // Chapas shows no result popup, even for a completed match.
        Intent chapas = tapTile(a, R.id.gamechapas);
        home.pause().stop();
        playAndScore(chapas.getStringExtra("matchId"), 30);
        // Confirms the chapas match really is complete, so the absence of a popup is not due to an
        // unfinished match.
        assertEquals("complete", apiInTurn("GET", "match/" + chapas.getStringExtra("matchId"), null)
                .getJSONObject("content").getJSONObject("item").getString("status"));
        home.restart().start().resume();
        afterAppTasks();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void aHomeScreenRecreatedWhileTheGameRanShowsItsResult() throws Exception {
        ActivityController<SponsorsActivity> home = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn(TestSupport.newFbId(), true)).setup();
        String match = tapTile(home.get(), R.id.gamevirtualcycling).getStringExtra("matchId");
        // The phone is turned while the game runs: the home screen is made anew.
        home.pause().stop();
        playAndScore(match, 25);
        // recreate makes a new activity instance, so the wait reads home.get() again instead of
        // keeping the old reference.
        home.recreate().restart().start().resume();
        waitUntil(() -> home.get().findViewById(R.id.popup).getVisibility() == View.VISIBLE);
    }

    @Test
    public void afterAFriendsPopupFromTheFeedTheResultPopupSharesTheMatch() throws Exception {
        // A fixed id instead of newFbId; the test depends on that account's feed having an entry
        // that HomeTest.tap can open as a popup.
        ActivityController<SponsorsActivity> home = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn("10000000001", true)).setup();
        final SponsorsActivity a = home.get();
        final ListView feed = (ListView) a.findViewById(R.id.friendFeedList);
        waitUntil(() -> feed.getCount() > 0);
        HomeTest.tap(feed, "popup", false);
        waitUntil(() -> a.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        // The friend's popup is closed first, so the popup seen later must be the match result.
        a.findViewById(R.id.closePopupBtn).performClick();

        String match = tapTile(a, R.id.gamenadalmoves).getStringExtra("matchId");
        home.pause().stop();
        playAndScore(match, 20);
        home.restart().start().resume();
        waitUntil(() -> a.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        final int points = HomeTest.me().getInt("totalizatedPoints");
        a.findViewById(R.id.fbPopupBtn).performClick();
        waitUntil(() -> HomeTest.me().getInt("totalizatedPoints") > points);
    }
}
