/*
 * Drives MonkeyGame end to end: matches are created and read back through GOPlayCoreHttp, the
 * activity is launched with the extras the app passes, and play happens by mapping game-space
 * points to view pixels and dispatching down and up touches while advancing the main looper's
 * clock. Progress is read from static fields of c_Game, c_Tablero, c_Pictograma and c_Display
 * rather than from views. launch() first ends any previous activity, and the last test checks that
 * a new launch finds those statics back at zero. The polling helpers are bounded and end in an
 * assertion that reports the state actually reached.
 */
package com.telrilia.pictogramas;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.callarix.goplay.core.GOPlayCoreHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// MonkeyGame started as the app starts it, played by taps in view pixels while Robolectric's clock
// drives its loop; the match goes to the backend replacement that the build starts.
@RunWith(RobolectricTestRunner.class)
public class MonkeyGameTest {

    private ActivityController<MonkeyGame> controller;
    private MonkeyGame game;

    private static JSONObject api(String method, String path, JSONObject body) throws Exception {
        return GOPlayCoreHttp.getInstance(RuntimeEnvironment.getApplication()).request(method, path, body);
    }

    /** Signs in as the seed user and makes a solo match of game 1; returns its id. */
    private static String newMatch() throws Exception {
        // Signing in sets the session cookie that the MATCH calls after it need.
        api(GOPlayCoreHttp.POST, GOPlayCoreHttp.LOGIN,
                new JSONObject().put("userType", "facebook").put("fbId", "10000000001").put("accessToken", "t"));
        JSONObject m = api(GOPlayCoreHttp.POST, GOPlayCoreHttp.MATCH, new JSONObject().put("game", 1).put("type", "solo"));
        // Read as an int and passed on as a string, the form the matchId extra takes.
        return String.valueOf(m.getJSONObject("content").getJSONObject("item").getInt("id"));
    }

    private static JSONObject match(String id) throws Exception {
        return api(GOPlayCoreHttp.GET, GOPlayCoreHttp.MATCH + id, null).getJSONObject("content").getJSONObject("item");
    }

    /** As ChallengeTypeFragment starts it, then on to the menu. */
    private void launch(String matchId) {
        // Ends the previous activity before starting another, so at most one MonkeyGame is alive
        // in a test.
        if (controller != null) controller.pause().stop().destroy();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MonkeyGame.class);
        i.putExtra("numIden", 1);
        i.putExtra("matchId", matchId);
        // The casts pick putExtra(String, String), so these keys are present with null values.
        i.putExtra("friendId", (String) null);
        i.putExtra("remoteStorage", (String) null);
        controller = Robolectric.buildActivity(MonkeyGame.class, i).setup();
        game = controller.get();
        waitState("menu");
    }

    private void step(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void waitState(String state) {
        // Up to 1500 steps of 100 ms, 150 s of looper clock, before the assertion shows the state
        // reached.
        for (int i = 0; i < 1500 && !state.equals(c_Game.m_estado); i++) step(100);
        assertEquals(state, c_Game.m_estado);
    }

    /** A tap on a point of the game's 640x1136 space, in view pixels. */
    private void tap(float x, float y) {
        // For example, if m_s were 0.5 and m_ox, m_oy were 0, game point (320, 960) would be
        // dispatched at (160, 480).
        float px = x * c_Display.m_s + c_Display.m_ox, py = y * c_Display.m_s + c_Display.m_oy;
        long t = SystemClock.uptimeMillis();
        game.m_view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        // Down and up share one position and are 50 ms apart in event time; the 100 ms step lets
        // the game loop see the tap.
        game.m_view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        step(100);
    }

    /** The pictograms dealt with the photo, once all are in and the previous ones are gone. */
    private List<c_Pictograma> choices() {
        // Up to 200 steps of 50 ms, 10 s of looper clock, before giving up with an AssertionError.
        for (int i = 0; i < 200; i++) {
            step(50);
            c_Tablero t = c_Game.m_tablero;
            // Until the game is in "game" and both the board and its photo are in "wait", the deal
            // is not settled, so the loop steps again.
            if (!c_Game.m_estado.equals("game") || !t.m_estado.equals("wait") || !t.m_foto.m_estado.equals("wait")) continue;
            List<c_Pictograma> list = new ArrayList<c_Pictograma>();
            for (c_Enumerator2 it = c_Pictograma.m_lista.p_ObjectEnumerator(); it.p_HasNext(); ) list.add(it.p_NextObject());
            boolean ready = true;
            // Once any pictogram is in another state, ready stays false; an empty list counts as
            // ready.
            for (c_Pictograma p : list) ready &= p.m_estado.equals("wait");
            if (ready) return list;
        }
        throw new AssertionError("no photo dealt");
    }

    private void answer(boolean right) {
        for (c_Pictograma p : choices()) {
            // Taps the first pictogram whose m_correcto matches; if none does, nothing is tapped.
            if (p.m_correcto == right) {
                tap(p.m_spr.m_pos.m_x, p.m_spr.m_pos.m_y);
                return;
            }
        }
    }

    private void untilFinished() throws InterruptedException {
        // Bounded by 10 s of wall clock; the looper is idled, not advanced, while waiting for
        // finish.
        for (long end = System.currentTimeMillis() + 10000; !game.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(game.isFinishing());
    }

    @Test
    public void aRoundPlayedToItsEndSendsItsScore() throws Exception {
        String id = newMatch();
        launch(id);
        tap(320, 864);
        assertEquals("ayuda", c_Game.m_estado);
        tap(320, 1056);
        assertEquals("menu", c_Game.m_estado);
        tap(320, 960);
        assertEquals("count", c_Game.m_tablero.m_estado);

        for (int i = 0; i < 4; i++) answer(true);
        assertEquals(4, c_Game.m_aciertos);
        // choices() before and after the tap lets each deal settle, so the index compared is a
        // settled photo's, not one mid-change.
        int photo = c_Game.m_tablero.m_indice;
        choices();
        tap(600, 80);
        choices();
        assertNotEquals(photo, c_Game.m_tablero.m_indice);
        assertEquals(4, c_Game.m_fotos);
        // (40, 80) pauses and (320, 960) from pause resumes here; the last test uses (320, 1056)
        // from pause instead to abandon.
        tap(40, 80);
        assertEquals("pause", c_Game.m_estado);
        tap(320, 960);
        // The clock keeps stepping while choices() and the tap run, so only a lower bound of 10
        // more is checked.
        int time = c_Game.m_tablero.m_tiempo;
        answer(false);
        assertEquals(1, c_Game.m_fallos);
        assertTrue(c_Game.m_tablero.m_tiempo >= time + 10);

        // Four right and one wrong answer end by "tiempo" with m_total 15, the same 15 the
        // backend's popup must name after the score is sent.
        waitState("gameover");
        assertEquals("tiempo", c_Game.m_gameover);
        assertEquals(15, c_Game.m_total);
        tap(320, 960);
        assertEquals("sabiasque", c_Game.m_estado);
        // Only after the tap that leaves "sabiasque" does the activity finish, and the match is
        // read back after that.
        tap(320, 960);
        untilFinished();
        JSONObject m = match(id);
        assertEquals("complete", m.getString("status"));
        assertTrue(m.getJSONObject("popup").getString("msg").contains("<b>15 puntos</b>"));
    }

    @Test
    public void pointsForEachWayARoundEnds() throws Exception {
        // These rounds use matchId "0", so no match is created beforehand.
        launch("0");
        tap(320, 960);
        answer(true);
        answer(true);
        for (int i = 0; i < 3; i++) answer(false);
        waitState("gameover");
        assertEquals("fallo", c_Game.m_gameover);
        assertEquals(10, c_Game.m_total);

        launch("0");
        tap(320, 960);
        for (int i = 0; i < 52; i++) answer(true);
        waitState("gameover");
        assertEquals("perfecto", c_Game.m_gameover);
        assertEquals(90, c_Game.m_total);

        launch("0");
        tap(320, 960);
        answer(false);
        answer(false);
        // Twenty seconds of clock before the answers push the final m_tiempo past 60, so the last
        // term of the formula below subtracts.
        step(20000);
        for (int i = 0; i < 50; i++) answer(true);
        waitState("gameover");
        assertEquals("completado", c_Game.m_gameover);
        float t = c_Game.m_tablero.m_tiempo;
        assertTrue(t > 60 && t < 90);
        // The int cast truncates: with t = 66, 10 + 76.92308 - 2 = 84.92308, so m_total must be
        // 84.
        assertEquals((int) (10 + 50 * 1.5384616f - (t - 60) / 3), c_Game.m_total);
    }

    @Test
    public void difficultyRisesWithThePhotoCount() {
        launch("0");
        tap(320, 960);
        List<Integer> dealt = new ArrayList<Integer>();
        // Every deal is skipped with the tap at (600, 80) rather than answered, which is why all
        // three counters are still 0 at the end.
        for (int i = 0; i < 30; i++) {
            List<c_Pictograma> list = choices();
            int right = 0;
            for (c_Pictograma p : list) {
                if (p.m_correcto) {
                    right++;
                    // The one right pictogram must show the image that m_img_pic holds at the
                    // board's current photo index.
                    assertEquals(c_Game.m_img_pic[c_Game.m_tablero.m_indice], p.m_spr.m_img);
                }
            }
            assertEquals(1, right);
            dealt.add(list.size());
            tap(600, 80);
        }
        List<Integer> expected = new ArrayList<Integer>(Arrays.asList(2, 2, 2));
        // Expected sizes by deal index: 0 to 2 give 2, 3 to 12 give 4, 13 to 27 give 8, 28 and 29
        // give 12.
        for (int i = 3; i < 30; i++) expected.add(i < 13 ? 4 : i < 28 ? 8 : 12);
        assertEquals(expected, dealt);
        assertEquals(0, c_Game.m_fotos + c_Game.m_aciertos + c_Game.m_fallos);
    }

    @Test
    public void abandoningFromPauseCancelsAndTheNextLaunchStartsClean() throws Exception {
        String first = newMatch();
        launch(first);
        tap(320, 960);
        answer(true);
        answer(false);
        answer(false);
        // Lets the deal after the last wrong answer settle before the pause tap.
        choices();
        tap(40, 80);
        tap(320, 1056);
        untilFinished();
        assertEquals("cancelled", match(first).getString("status"));

        launch(newMatch());
        // The new launch must start from zero counters and all 53 entries of m_pictogramas at 0,
        // so nothing from the abandoned round carries over.
        assertEquals(0, c_Game.m_fotos + c_Game.m_aciertos + c_Game.m_fallos + c_Game.m_total);
        assertEquals(53, c_Game.m_pictogramas.length);
        assertEquals(0, Arrays.stream(c_Game.m_pictogramas).sum());
        tap(320, 960);
        // The first deal of a fresh round has 2 pictograms, as in the difficulty test.
        assertEquals(2, choices().size());
        answer(false);
        // One second after a wrong answer the round is still in "game", so a single miss does not
        // end it.
        step(1000);
        assertEquals("game", c_Game.m_estado);
        assertEquals(1, c_Game.m_fallos);
    }
}
