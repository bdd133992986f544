/*
 * Tests ChallengeTypeActivity2 under Robolectric along two paths: from a sponsor's detail through
 * its games list, and opened straight with a game and sponsor read from the backend. Helpers from
 * GamesListTest, MatchesTest and TestSupport open screens, tap rows matching a predicate, pop
 * started intents, play a match and call the backend. The first test pairs each game with the
 * sponsor detail its instructions button must open; the second checks that the pending-matches
 * list grows from zero height to one row when another profile challenges the user, and that
 * playing that match passes on its stored state.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.models.GOSponsorDetail;
import com.google.gson.Gson;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.callarix.vivefan.GamesListTest.gamesList;
import static com.callarix.vivefan.GamesListTest.sponsor;
import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.MatchesTest.play;
import static com.callarix.vivefan.MatchesTest.started;
import static com.callarix.vivefan.MatchesTest.text;
import static com.callarix.vivefan.MatchesTest.tap;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * ChallengeTypeActivity2, the game screen reached from a sponsor's Play: the sponsor panel and
 * each game's instructions page.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorGameTest {

    @After
    public void noTaskLeft() throws Exception {
        // Runs TestSupport.afterAppTasks after every test, whatever its result.
        afterAppTasks();
    }

    @Test
    public void sponsorPanelAndEachGamesInstructions() throws Exception {
        signIn(newFbId(), true);
        // sponsor(1) yields sponsor 1 as a full object, so the detail screen and the games list
        // are built from real data.
        GOSponsor sponsor = sponsor(1);
        Activity detail = Robolectric.buildActivity(SponsorDetailActivity.class, new Intent().putExtra("sponsor", sponsor)).setup().get();
        // Waits for the play button before clicking it.
        waitUntil(() -> detail.findViewById(R.id.playBtn) != null);
        detail.findViewById(R.id.playBtn).performClick();
        Activity list = gamesList(started(detail));
        AdapterView<?> games = (AdapterView<?>) list.findViewById(R.id.gamesList);

        // Each pair is a game id and the id of the sponsor detail its instructions button must
        // open; for example game 5 leads to detail 34.
        int[][] instructions = {{5, 34}, {3, 35}, {4, 36}, {1, 37}, {6, 100}};
        for (int[] game : instructions) {
            // tap picks the games list row whose GOGame has this game's id.
            tap(games, g -> ((GOGame) g).getId() == game[0]);
            Activity screen = Robolectric.buildActivity(ChallengeTypeActivity2.class, started(list)).setup().get();
            // Only game 5 gets the full check of the sponsor panel; the other games are checked
            // for their instructions link alone.
            if (game[0] == 5) {
                waitUntil(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
                assertEquals("Tenis", title(screen));
                WebView description = (WebView) screen.findViewById(R.id.txtEvent);
                assertEquals(sponsor.getDescription(), shadowOf(description).getLastLoadDataWithBaseURL().data);
                assertEquals(sponsor.getSocialPrettyUrl(), ((TextView) screen.findViewById(R.id.url)).getText().toString());
                AdapterView<?> info = (AdapterView<?>) screen.findViewById(R.id.sponsorInfoList);
                // The info list holds two rows more than the backend's detail collection for
                // sponsor 1.
                int details = apiInTurn("GET", "sponsor-details/sponsor/1", null).getJSONObject("content").getJSONArray("collection").length();
                assertEquals(details + 2, info.getCount());
            }
            screen.findViewById(R.id.btnInstrucciones).performClick();
            Intent page = started(screen);
            assertEquals(GeneralSponsorDetailActivity.class.getName(), page.getComponent().getClassName());
            // The detail id travels as a parcelable GOSponsorDetail extra, not as a bare number.
            assertEquals(game[1], (int) page.<GOSponsorDetail>getParcelableExtra("detail").getId());
            if (game[0] == 5) {
                Activity help = Robolectric.buildActivity(GeneralSponsorDetailActivity.class, page).setup().get();
                WebView text = (WebView) help.findViewById(R.id.description);
                // The help text is loaded after setup, so its HTML is waited for before comparing
                // with detail 34 from the backend.
                waitUntil(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
                assertEquals("Instrucciones", title(help));
                assertEquals(apiInTurn("GET", "sponsor-details/34", null).getJSONObject("content").getJSONObject("item")
                        .getString("description"), shadowOf(text).getLastLoadDataWithBaseURL().data);
            }
        }
    }

    @Test
    public void pendingMatchesFitTheirRowsAndOneIsPlayed() throws Exception {
        String fbId = newFbId();
        signIn(fbId, true);
        // The user's backend id, passed later as friendId so the challenge is aimed at this user.
        int me = new UserDataSource(RuntimeEnvironment.getApplication()).getUser().getGoId();
        // Game 5 read from the backend and turned into a GOGame with Gson, the shape the screen
        // expects as its game extra.
        GOGame tenis = new Gson().fromJson(apiInTurn("GET", "games/5", null).getJSONObject("content")
                .getJSONObject("item").toString(), GOGame.class);
        ActivityController<ChallengeTypeActivity2> screen = Robolectric.buildActivity(ChallengeTypeActivity2.class,
                new Intent().putExtra("game", tenis).putExtra("sponsor", sponsor(1))).setup();
        Activity a = screen.get();
        ListView pending = (ListView) a.findViewById(R.id.pendingGames);
        // The screen is ready once the solo button is enabled and the spinner is gone.
        waitUntil(() -> a.findViewById(R.id.btnEnSolitario).isEnabled()
                && a.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        // With no pending matches the list is laid out with zero height and its header hidden.
        assertEquals(0, shownHeight(pending));
        assertEquals(View.GONE, a.findViewById(R.id.headerPendingGames).getVisibility());

        // Carlos challenges the user and plays his side.
        apiInTurn("POST", "login/", new JSONObject().put("fbId", "10000000002"));
        String match = apiInTurn("POST", "match/", new JSONObject().put("game", 5).put("type", "challenge"))
                .getJSONObject("content").getJSONObject("item").getString("id");
        apiInTurn("POST", "remote-storage", new JSONObject().put("match", match).put("value", "{\"set\":4}"));
        // Plays the other profile's side, with the user as friendId.
        play(screen, new Intent().putExtra("matchId", match).putExtra("friendId", String.valueOf(me)), "30");
        waitUntil(() -> pending.getCount() == 1);
        // One pending row makes the list 80dp tall, rounded to pixels; at density 2.0 that is 160.
        assertEquals(Math.round(80 * a.getResources().getDisplayMetrics().density), shownHeight(pending));
        assertEquals(View.VISIBLE, a.findViewById(R.id.headerPendingGames).getVisibility());

        tap(pending, p -> true);
        Intent game = started(a);
        assertEquals(match, game.getStringExtra("matchId"));
        // The match opened from the pending row carries the state the challenger stored.
        assertEquals("{\"set\":4}", game.getStringExtra("remoteStorage"));
        play(screen, game, "40");
        waitUntil(() -> a.findViewById(R.id.popup).getVisibility() == View.VISIBLE);
        assertTrue(text(a, R.id.popupText).contains("50 puntos"));

        // A new match of the user's, who stored nothing, gets nothing from Carlos's.
        a.findViewById(R.id.btnEnSolitario).performClick();
        assertNull(started(a).getStringExtra("remoteStorage"));
    }

    /** The height the view is laid out with, after a frame. */
    static int shownHeight(View view) {
        // Idling 50ms lets a frame run, so the height reflects the latest layout.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return view.getHeight();
    }

    static String title(Activity a) {
        // The title lives in the custom action bar view, read through its R.id.mytext text view.
        View bar = ((ActionBarActivity) a).getSupportActionBar().getCustomView();
        return ((TextView) bar.findViewById(R.id.mytext)).getText().toString();
    }
}
