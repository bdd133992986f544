/*
 * Each test creates a match on the backend and starts a game activity with the extras the game
 * screens use. It then calls methods by name on the object registered for the page, waiting on the
 * growing count of scripts the activity sends to its WebView. The ScriptsWebView shadow collects
 * those scripts in one static list that is cleared before each test, so script indexes run on
 * across every activity a test starts. A MediaPlayer create listener records each player in
 * creation order, so the sound tests can inspect the players the screens build. Results are read
 * back from the backend as the match's status, popup text, stored value and high scores.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.fragments.GameWebViewFragment;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.utils.HTMLChapas;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three HTML games, started as the game screens start them, driven through the object their
 * page reaches as GOPlayInterface (Robolectric's WebView runs no script), checked on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HTMLGamesTest.ScriptsWebView.class)
public class HTMLGamesTest {

    /** Keeps every script handed to the page (Robolectric's WebView keeps only the last). */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * Static and shared by every WebView, so scripts from a second or third game in the same
         * test follow the first one's. For example, the second start's first script is at index 1.
         */
        static final List<String> scripts = new ArrayList<String>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps Robolectric's own record of the last script, so other code that
            // reads it still works.
            super.evaluateJavascript(script, callback);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Backend client shared with the app; the tests use it to create and read matches directly.
     */
    private GOPlayCoreHttp http;
    /**
     * The signed-in user's item from the login response; the chapas test compares the page's user
     * with it.
     */
    private JSONObject me;
    /** The players the screens make, in turn. */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void signIn() throws Exception {
        // The list is static and outlives each test, so without clearing it the waits on its size
        // would count scripts from earlier tests.
        ScriptsWebView.scripts.clear();
        // As on a device, start() on a player never prepared reports an error instead of playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        // Every sound a page plays lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        http = GOPlayCoreHttp.getInstance(app);
        // Logs in with a fixed Facebook id, and the backend's response content item becomes me.
        me = http.request("POST", GOPlayCoreHttp.LOGIN, new JSONObject().put("fbId", "10000000001"))
                .getJSONObject("content").getJSONObject("item");
    }

    @Test
    public void virtualCyclingPlaysScoresStoresAndLeaves() throws Exception {
        playScoreStoreAndLeave(HTMLVirtualCycling.class, 3);
    }

    @Test
    public void nadalMovesPlaysScoresStoresAndLeaves() throws Exception {
        playScoreStoreAndLeave(HTMLNadalMoves.class, 5);
    }

    /**
     * Runs one game twice. The first run plays, saves 42 as points and as stored value, then
     * exits. The second run, on a fresh match, must receive that 42 and is then cancelled.
     */
    private void playScoreStoreAndLeave(Class<? extends Activity> game, int numIden) throws Exception {
        JSONObject match = newMatch(numIden);
        Activity activity = start(game, numIden, match);
        XWalkView.Bridge page = page(activity);
        page.call("initGame", null);
        // The first start sends exactly one script, so reaching size 1 means initGame has been
        // handled and the match has moved to playing.
        waitUntil(() -> ScriptsWebView.scripts.size() == 1);
        assertEquals("playing", status(match));

        // Points are saved before the value is stored and before the page exits; exitGame is what
        // completes the match and finishes the activity.
        page.call("savePoints", "42");
        page.call("saveToRemoteStorage", "42");
        page.call("exitGame", null);
        waitUntil(activity::isFinishing);
        assertEquals("complete", status(match));
        // The completed match's popup reports the saved points, here "42 puntos".
        assertTrue(getMatch(match).getJSONObject("popup").getString("text").contains("42 puntos"));

        JSONObject next = newMatch(numIden);
        // A new match for the same game comes from the backend already carrying the value the
        // previous run stored.
        assertEquals("42", next.getString("remoteStorage"));
        activity = start(game, numIden, next);
        page = page(activity);
        page.call("initGame", null);
        waitUntil(() -> ScriptsWebView.scripts.size() == 2);
        // The second start's only script, at shared index 1, hands the stored value to the page as
        // a quoted string.
        assertEquals("LoadRemoteStorage(\"42\");", ScriptsWebView.scripts.get(1));
        page.call("cancelGame", null);
        waitUntil(activity::isFinishing);
        // cancelGame leaves the match cancelled rather than complete.
        assertEquals("cancelled", status(next));
    }

    @Test
    public void theMusicPlaysAndPlaysAgainAfterThePageStopsIt() throws Exception {
        // Reads the screen's backgroundPlayer field directly to check that the music is really
        // playing.
        HTMLNadalMoves nadal = (HTMLNadalMoves) start(HTMLNadalMoves.class, 5, newMatch(5));
        XWalkView.Bridge page = page(nadal);
        page.call("playBackgroundSound", "sfx/music.wav");
        assertTrue(nadal.backgroundPlayer.isPlaying());
        page.call("stopBackgroundSound", null);
        page.call("playBackgroundSound", "sfx/music.wav");
        assertTrue(nadal.backgroundPlayer.isPlaying());

        // Clearing the recorded players makes index 0 the first player created by the activity
        // started next.
        players.clear();
        GameWebViewFragment.JavaScriptInterface game = gamePage(start(GameWebViewActivity.class, 5, newMatch(5)));
        MediaPlayer music = players.get(0); // the game fragment's first player is its music's
        game.playBackgroundSound("sfx/music.wav");
        assertTrue(music.isPlaying());
        // Stopping and then playing again must leave the same recorded player playing, so a stop
        // must not leave it in a state where start() only reports an error.
        game.stopBackgroundSound();
        game.playBackgroundSound("sfx/music.wav");
        assertTrue(music.isPlaying());
    }

    @Test
    public void backWhileTheGameStartsClosesIt() throws Exception {
        Activity activity = start(GameWebViewActivity.class, 5, newMatch(5));
        gamePage(activity).initGame();
        activity.onBackPressed();
        // Runs the app's pending background work, so the start that was in progress when back was
        // pressed has finished before the check.
        TestSupport.afterAppTasks();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundsCloseTheirFilesAndReleaseThePlayersTheyReplace() throws Exception {
        HTMLVirtualCycling cycling = (HTMLVirtualCycling) start(HTMLVirtualCycling.class, 3, newMatch(3));
        XWalkView.Bridge page = page(cycling);
        GameWebViewFragment.JavaScriptInterface game = gamePage(start(GameWebViewActivity.class, 3, newMatch(3)));
        // Baseline count of open descriptors, taken after both screens have started.
        int open = openFiles();
        // Ten rounds of four calls each ask the asset manager for 40 descriptors.
        for (int i = 0; i < 10; i++) {
            page.call("playSound", "sfx/bell.wav");
            page.call("playBackgroundSound", "sfx/music.wav");
            game.playSound("sfx/bell.wav");
            game.playBackgroundSound("sfx/music.wav");
        }
        // Robolectric's asset manager keeps a file open for each descriptor it gives (40 here); a
        // descriptor the game left open would keep another.
        assertTrue(openFiles() < open + 60);
        assertTrue(cycling.backgroundPlayer.isPlaying());
        // Virtual cycling plays each through a new player: the 20 it replaced are released.
        int released = 0;
        // Every recorded player counts here, including the game fragment's, so the fragment must
        // not have released any of its own players for the total to be exactly 20.
        for (MediaPlayer player : players) {
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.END) released++;
        }
        assertEquals(20, released);
    }

    @Test
    public void aGameThatStoredNothingGetsNoValueFromTheOnePlayedBeforeIt() throws Exception {
        ActivityController<SponsorsActivity> home = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn(TestSupport.newFbId(), true)).setup();
        String match = GameTilesTest.tapTile(home.get(), R.id.gamenadalmoves).getStringExtra("matchId");
        // Stores 11 as the value of the Nadal Moves match that the tap created.
        TestSupport.apiInTurn("POST", GOPlayCoreHttp.GAME_REMOTE_STORAGE, new JSONObject().put("match", match).put("value", "11"));
        // Sends the home screen to the background and brings it back before the next tap.
        home.pause().stop().restart().start().resume();
        assertEquals("11", GameTilesTest.tapTile(home.get(), R.id.gamenadalmoves).getStringExtra("remoteStorage"));
        home.pause().stop().restart().start().resume();
        // Virtual cycling must get no remoteStorage extra at all, not the 11 stored by the other
        // game.
        assertNull(GameTilesTest.tapTile(home.get(), R.id.gamevirtualcycling).getStringExtra("remoteStorage"));
    }

    @Test
    public void chapasGetsTheUserPlaysANewMatchAndLeaves() throws Exception {
        // The chapas screen sends fields of the locally saved user to its page, so this user is
        // saved first with the backend's values and a known token.
        GOMe user = new GOMe();
        user.setGoId(me.getInt("id"));
        user.setScreenName(me.getString("screenName"));
        user.setTotalizatedPoints(me.getInt("totalizatedPoints"));
        user.setFacebookId("10000000001");
        user.setFacebookToken("token");
        new UserDataSource(app).saveUser(user);

        JSONObject match = newMatch(6);
        Activity activity = start(HTMLChapas.class, 6, match);
        XWalkView.Bridge page = page(activity);
        page.call("initGame", null);
        // The first chapas start sends five scripts. Index 1 sets the player name, index 2 sets
        // the user as JSON and index 4 starts the menu state.
        waitUntil(() -> ScriptsWebView.scripts.size() == 5);
        assertEquals("playing", status(match));
        String name = me.getString("screenName");
        assertEquals("network.playerName = \"" + name + "\";", ScriptsWebView.scripts.get(1));
        // Strips the "vivefan.user = " prefix and the trailing semicolon so that the JSON object
        // literal can be parsed.
        JSONObject pageUser = new JSONObject(ScriptsWebView.scripts.get(2).replaceAll("^vivefan.user = |;$", ""));
        assertEquals(name, pageUser.getString("screenName"));
        assertEquals(me.getInt("totalizatedPoints"), pageUser.getInt("totalizatedPoints"));
        assertEquals("token", pageUser.getString("facebookToken"));
        assertEquals("vivefan.game.state.start('menu', true, false);", ScriptsWebView.scripts.get(4));

        page.call("savePoints", "7");
        page.call("saveToRemoteStorage", "7");
        // startNewMatch completes the current match and begins another; the next initGame then
        // adds five more scripts, at indexes 5 to 9.
        page.call("startNewMatch", null);
        page.call("initGame", null);
        waitUntil(() -> ScriptsWebView.scripts.size() == 10);
        // The first script of the new match loads the value stored just before it, 7.
        assertEquals("LoadRemoteStorage(\"7\");", ScriptsWebView.scripts.get(5));
        assertEquals("complete", status(match));
        // This score goes to the new match and must appear among the game's high scores under the
        // user's name.
        page.call("savePoints", "987654");
        page.call("exitGame", null);
        waitUntil(activity::isFinishing);
        // The first match keeps its 7: the score landed on the new match.
        assertTrue(getMatch(match).getJSONObject("popup").getString("text").contains("7 puntos"));
        // HIGH_SCORES followed by the game id 6 gives the path for this game's list.
        JSONArray best = http.request("GET", GOPlayCoreHttp.HIGH_SCORES + 6, null)
                .getJSONObject("content").getJSONArray("collection");
        boolean found = false;
        for (int i = 0; i < best.length(); i++) {
            JSONObject score = best.getJSONObject(i);
            // The list is not assumed to be in any order: any entry with this score won by this
            // user counts.
            found |= score.getInt("maxScore") == 987654 && name.equals(score.getJSONObject("winner").getString("name"));
        }
        assertTrue(found);

        JSONObject next = newMatch(6);
        assertEquals("7", next.getString("remoteStorage"));
        activity = start(HTMLChapas.class, 6, next);
        page = page(activity);
        page.call("initGame", null);
        // A third start adds another five scripts, for 15 in all, and index 10 is the first of
        // them.
        waitUntil(() -> ScriptsWebView.scripts.size() == 15);
        assertEquals("LoadRemoteStorage(\"7\");", ScriptsWebView.scripts.get(10));
        page.call("cancelGame", null);
        waitUntil(activity::isFinishing);
        assertEquals("cancelled", status(next));
    }

    /**
     * Creates a solo match for the given game id and returns its content item, which may include
     * remoteStorage.
     */
    private JSONObject newMatch(int game) throws Exception {
        return http.request("POST", GOPlayCoreHttp.MATCH, new JSONObject().put("game", game).put("type", "solo"))
                .getJSONObject("content").getJSONObject("item");
    }

    private JSONObject getMatch(JSONObject match) throws Exception {
        // Re-reads the match by id, so that status and popup reflect the backend's current state.
        return http.request("GET", GOPlayCoreHttp.MATCH + match.getString("id"), null)
                .getJSONObject("content").getJSONObject("item");
    }

    private String status(JSONObject match) throws Exception {
        return getMatch(match).getString("status");
    }

    /** As the game screens' launchGame starts a game for a solo match. */
    private Activity start(Class<? extends Activity> game, int numIden, JSONObject match) throws Exception {
        Intent intent = new Intent(app, game);
        intent.putExtra("numIden", Integer.valueOf(numIden));
        intent.putExtra("matchId", match.getString("id"));
        // Cast to String so the extra is stored as a null string; a solo match has no friend.
        intent.putExtra("friendId", (String) null);
        // optString with a null fallback gives a null extra when the match carries no stored
        // value.
        intent.putExtra("remoteStorage", match.optString("remoteStorage", null));
        return Robolectric.buildActivity(game, intent).setup().get();
    }

    private static XWalkView.Bridge page(Activity activity) {
        // Robolectric keeps the objects registered with addJavascriptInterface; the cast lets
        // tests call the page's methods by name with one string argument.
        return (XWalkView.Bridge) shadowOf((WebView) activity.findViewById(R.id.gameWebView))
                .getJavascriptInterface("GOPlayInterface");
    }

    /** The object GameWebViewActivity's page reaches as GOPlayInterface. */
    private static GameWebViewFragment.JavaScriptInterface gamePage(Activity activity) {
        return (GameWebViewFragment.JavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.gameWebView))
                .getJavascriptInterface("GOPlayInterface");
    }

    /** The files this process holds open. */
    private static int openFiles() {
        // Counts the entries of the process's descriptor directory on Linux.
        return new File("/proc/self/fd").list().length;
    }

    /**
     * Polls every 20 ms for up to 10 seconds, failing with "timed out" after that.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idles the main looper between checks, so that results posted from background work
            // reach the activity.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
