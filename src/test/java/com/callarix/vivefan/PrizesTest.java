/*
 * Drives the prizes screen under Robolectric against the backend reached through TestSupport. Each
 * test makes a fresh signed-in user, earns points with a solo match, opens home and then prizes,
 * and walks the grid, the detail card and the claim steps by tapping and typing into views. The
 * field prizes holds the screen under test and is replaced by every open or build, so each helper
 * reads whichever screen was built last. The tap and type helpers first assert that the view is
 * shown, so a step that never appears fails at that tap instead of clicking a hidden button.
 * Backend state is checked with api calls alongside what the screen shows.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import static com.callarix.vivefan.TestSupport.holdAppTasks;
import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.TestSupport.api;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.offline;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Prizes, opened from the home screen: the list and a prize's detail, a claim by mobile phone
 * with its SMS code, a claim by landline, and the errors on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizesTest {

    /**
     * The prizes screen the helpers act on. It is set by open and by the tests that build
     * PrizesActivity themselves, and stays null until then, so any helper called earlier throws.
     */
    private Activity prizes;

    @Test
    public void listShowsPointsStockAndNeedsAndAPrizesDetail() throws Exception {
        // A score of 600 covers the 500-point cap at grid position 0, which every claim test
        // depends on.
        Intent home = newUserWithPoints(600);
        open(home);
        // Nothing has been spent yet, so current and total both equal the earned 600 and spent is
        // 0.
        assertEquals("600", text(R.id.currentPoints));
        assertEquals("600", text(R.id.totalPoints));
        assertEquals("0", text(R.id.spentPoints));
        View row = grid().getChildAt(0);
        assertEquals("Gorra del equipo", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("500 puntos", ((TextView) row.findViewById(R.id.points)).getText().toString());
        // Earlier claims on the shared backend change the count, so only the prefix is checked
        // here; stock() parses the number.
        assertTrue(((TextView) row.findViewById(R.id.status)).getText().toString().startsWith("Quedan: "));
        // Grid position 1 is the sold-out prize that the refusal test taps.
        assertEquals("Agotado", ((TextView) grid().getChildAt(1).findViewById(R.id.status)).getText().toString());

        tapPrize(0);
        assertEquals(View.VISIBLE, prizes.findViewById(R.id.prizeDetailLayout).getVisibility());
        assertEquals("Gorra del equipo", text(R.id.nameS1));
        assertEquals("500 puntos", text(R.id.pointsS1));
        // The description reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // loaded data is the HTML as received.
        assertEquals("<p>Una gorra firmada.</p>",
                shadowOf((WebView) prizes.findViewById(R.id.webviewS1)).getLastLoadDataWithBaseURL().data);
        assertEquals("Confirmar", text(R.id.confirmStep1));
    }

    @Test
    public void claimByMobileWithSmsCodeThenShare() throws Exception {
        Intent home = newUserWithPoints(600);
        open(home);
        // Read before claiming so that only the decrease is compared, since the absolute stock
        // depends on other tests.
        int stock = stock(0);
        startClaim(0, R.id.movistar);
        type(R.id.phoneBox, "612 345 678");
        tap(R.id.confirmPhone);
        waitShown(R.id.stepCode);
        type(R.id.codeBox, "1234");
        tap(R.id.confirmCode);
        waitShown(R.id.step4);
        type(R.id.name, "Ana");
        type(R.id.email, "ana@example.com");
        tap(R.id.confirmStep4);
        waitShown(R.id.step5);
        tap(R.id.confirmStep5);
        assertPopupAndShare(600);

        // Reopening home refreshes the user: 600 earned plus 5 for sharing gives 605 total, and
        // minus the 500 spent leaves 105 current.
        open(home);
        assertEquals("105", text(R.id.currentPoints));
        assertEquals("605", text(R.id.totalPoints));
        assertEquals("500", text(R.id.spentPoints));
        // One claim takes exactly one unit of stock.
        assertEquals(stock - 1, stock(0));
    }

    @Test
    public void claimByLandlineThenShare() throws Exception {
        open(newUserWithPoints(600));
        startClaim(0, R.id.fijo);
        type(R.id.numberLandline, "912 345 678");
        type(R.id.nameLandline, "Ana");
        type(R.id.emailLandline, "ana@example.com");
        tap(R.id.confirmFijo);
        // The landline path has no SMS code step. Waiting for app tasks lets the claim answer
        // arrive, and tap then asserts that step5 is shown.
        afterAppTasks();
        tap(R.id.confirmStep5);
        assertPopupAndShare(600);
    }

    @Test
    public void detailRefusesSoldOutAndUnaffordablePrizesAndStartsOverOnClose() throws Exception {
        open(newUserWithPoints(600));
        tapPrize(1);
        // Position 1 is sold out, so the confirm button says so instead of "Confirmar".
        assertEquals("Premio no disponible", text(R.id.confirmStep1));
        assertError("No tienes suficientes puntos para canjear el premio");
        tap(R.id.closePrizeDetail);
        assertEquals(View.GONE, prizes.findViewById(R.id.prizeDetailLayout).getVisibility());

        // Reopening an affordable prize after closing must restore the button text and hide the
        // earlier error, so the card keeps none of the last prize's state.
        tapPrize(0);
        assertEquals("Confirmar", text(R.id.confirmStep1));
        assertTrue(prizes.findViewById(R.id.confirmStep1).isShown());
        assertEquals(View.GONE, prizes.findViewById(R.id.error).getVisibility());
        tap(R.id.confirmStep1);
        // endKo answers the confirmation with no, which closes the card instead of moving on to
        // the claim kinds.
        tap(R.id.endKo);
        assertEquals(View.GONE, prizes.findViewById(R.id.prizeDetailLayout).getVisibility());
    }

    @Test
    public void claimErrorsShow() throws Exception {
        open(newUserWithPoints(600));
        String notCustomer = "¡Lástima! Necesitas ser cliente de Movistar para conseguir el premio ¡Infórmate!";
        // "123" is too short for a phone number, so the mobile check answers with the not-customer
        // message.
        startClaim(0, R.id.tuenti);
        type(R.id.phoneBox, "123");
        tap(R.id.confirmPhone);
        waitShown(R.id.error);
        assertError(notCustomer);

        tap(R.id.closePrizeDetail);
        startClaim(0, R.id.movistar);
        type(R.id.phoneBox, "612345678");
        tap(R.id.confirmPhone);
        waitShown(R.id.stepCode);
        // Any code other than the "1234" accepted in the successful claim is refused.
        type(R.id.codeBox, "0000");
        tap(R.id.confirmCode);
        waitShown(R.id.error);
        assertError("¡oh! El código no es valido… ¡prueba otra vez!");

        tap(R.id.closePrizeDetail);
        startClaim(0, R.id.fijo);
        // The landline check rejects the short number with its own message, not the mobile one.
        type(R.id.numberLandline, "123");
        tap(R.id.confirmFijo);
        waitShown(R.id.error);
        assertError("¡Lástima! El teléfono que has introducido parece no ser válido. ¡Prueba otra vez!");

        // The points go elsewhere while the screen still shows them: the backend refuses (406).
        api("POST", GOPlayCoreHttp.WINNERS, new JSONObject().put("prize", "3").put("type", "landline")
                .put("landline", "912345678").put("name", "Ana").put("email", "ana@example.com"));
        // The screen still shows 600 and lets the claim start; only the phone confirmation brings
        // the refusal, shown with the not-customer text.
        tap(R.id.closePrizeDetail);
        startClaim(0, R.id.movistar);
        type(R.id.phoneBox, "612345678");
        tap(R.id.confirmPhone);
        waitShown(R.id.error);
        assertError(notCustomer);
    }

    @Test
    public void prizesLeftBeforeTheyArriveLoadOnReturnAndWithoutNetworkNoneShow() throws Exception {
        // Signs in directly and builds PrizesActivity without going through home.
        signIn(newFbId(), true);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizesActivity.class);
        // App tasks are held so the prizes request cannot finish before the screen is paused.
        CountDownLatch held = holdAppTasks();
        ActivityController<PrizesActivity> screen = Robolectric.buildActivity(PrizesActivity.class, intent).setup();
        prizes = screen.get();
        // Releasing the held tasks while paused makes the answer land on a screen that is not
        // resumed. After resume the grid must still fill with all three prizes and the spinner
        // must end.
        screen.pause();
        held.countDown();
        screen.resume();
        waitUntil(() -> grid().getChildCount() == 3);
        assertEquals(View.GONE, prizes.findViewById(R.id.progressBar1).getVisibility());

        // A screen built inside offline(...) gets no prizes, yet the spinner must be hidden and
        // the empty view shown.
        offline(() -> prizes = Robolectric.buildActivity(PrizesActivity.class, intent).setup().get());
        assertEquals(View.GONE, prizes.findViewById(R.id.progressBar1).getVisibility());
        assertTrue(prizes.findViewById(R.id.emptyGridView).isShown());
    }

    @Test
    public void claimStepsCutOffTheNetworkCanBeSentAgainAndAClosedClaimStartsOver() throws Exception {
        open(newUserWithPoints(600));
        startClaim(0, R.id.movistar);
        type(R.id.phoneBox, "612 345 678");
        offline(() -> tap(R.id.confirmPhone));
        // After the offline attempt the loading indicator must be gone, and the same button must
        // work on the next tap without retyping the number.
        assertEquals(View.GONE, prizes.findViewById(R.id.confirmPhoneLoading).getVisibility());
        tap(R.id.confirmPhone);
        waitShown(R.id.stepCode);
        type(R.id.codeBox, "1234");
        offline(() -> tap(R.id.confirmCode));
        assertEquals(View.GONE, prizes.findViewById(R.id.confirmCodeLoading).getVisibility());
        tap(R.id.confirmCode);
        waitShown(R.id.step4);

        // Closed on the name step: the next claim shows its own steps only.
        tap(R.id.closePrizeDetail);
        startClaim(0, R.id.fijo);
        // The name step of the abandoned mobile claim must not carry over into the landline claim.
        assertFalse(prizes.findViewById(R.id.step4).isShown());
        type(R.id.numberLandline, "912 345 678");
        type(R.id.nameLandline, "Ana");
        type(R.id.emailLandline, "ana@example.com");
        offline(() -> tap(R.id.confirmFijo));
        // The offline landline confirmation must not advance to the last step.
        assertFalse(prizes.findViewById(R.id.step5).isShown());
        assertEquals(View.GONE, prizes.findViewById(R.id.confirmLandlineLoading).getVisibility());
        tap(R.id.confirmFijo);
        waitShown(R.id.step5);
        tap(R.id.confirmStep5);
        assertPopupAndShare(600);
    }

    /** A new user, signed in, who has earned the points in a solo match; the intent home. */
    private Intent newUserWithPoints(int points) throws Exception {
        // newFbId gives a user never seen before, so the points start from zero; signIn returns
        // the intent for home.
        Intent home = signIn(newFbId(), true);
        // Both PUTs below need the match id, read from content.item.id. The play action comes
        // before the score action.
        String match = api("POST", GOPlayCoreHttp.MATCH, new JSONObject().put("game", 1).put("type", "solo"))
                .getJSONObject("content").getJSONObject("item").getString("id");
        api("PUT", GOPlayCoreHttp.MATCH, new JSONObject().put("action", "play").put("match", match));
        api("PUT", GOPlayCoreHttp.MATCH, new JSONObject().put("action", "score").put("match", match)
                .put("score", String.valueOf(points)));
        return home;
    }

    /** Home, then its prizes button once home has refreshed the user; waits for the grid. */
    private void open(Intent home) throws Exception {
        // The prizes screen is built from the intent home actually started, so the extras home
        // passes along are part of what is tested.
        Activity sponsors = Robolectric.buildActivity(SponsorsActivity.class, home).setup().get();
        afterAppTasks();
        sponsors.findViewById(R.id.pricesBtn).performClick();
        prizes = Robolectric.buildActivity(PrizesActivity.class, shadowOf(sponsors).getNextStartedActivity())
                .setup().get();
        // The backend offers three prizes in these tests, so open waits for every row and not just
        // the first.
        waitUntil(() -> grid().getChildCount() == 3);
    }

    /**
     * Opens the detail, confirms, answers yes, then picks the claim kind: movistar, tuenti or fijo
     * as used above.
     */
    private void startClaim(int position, int kind) {
        tapPrize(position);
        tap(R.id.confirmStep1);
        tap(R.id.endOk);
        tap(kind);
    }

    private void assertPopupAndShare(int points) throws Exception {
        // The popup's prize name, points and rank are compared with what the backend reports for
        // the user.
        assertTrue(prizes.findViewById(R.id.popup).isShown());
        assertTrue(text(R.id.popupText).contains("Gorra del equipo"));
        JSONObject me = api("GET", GOPlayCoreHttp.USER, null).getJSONObject("content").getJSONObject("item");
        assertEquals(String.valueOf(points), text(R.id.maxPoints));
        assertEquals(String.valueOf(me.getInt("totalizatedRanking")), text(R.id.maxRank));
        // Claiming the 500-point prize leaves 600 − 500 = 100 as balance before sharing.
        assertEquals(points - 500, me.getInt("totalizatedBalance"));
        tap(R.id.fbPopupBtn);
        // Sharing runs through app tasks, so they are waited on before the backend is read again.
        // The share must add 5 points, for example 600 becoming 605.
        afterAppTasks();
        me = api("GET", GOPlayCoreHttp.USER, null).getJSONObject("content").getJSONObject("item");
        assertEquals(points + 5, me.getInt("totalizatedPoints"));
    }

    private void assertError(String message) {
        assertTrue(prizes.findViewById(R.id.error).isShown());
        assertEquals(message, text(R.id.errorText));
    }

    private int stock(int position) {
        String status = ((TextView) grid().getChildAt(position).findViewById(R.id.status)).getText().toString();
        // For a status of "Quedan: 12" the text after the 8-character prefix is "12". A sold-out
        // "Agotado" row would throw here, so this is only used on position 0.
        return Integer.parseInt(status.substring("Quedan: ".length()));
    }

    /** A view of the prize card first (the grid's rows reuse some of its ids), else of the screen. */
    private View view(int id) {
        // Grid rows also contain R.id.name, so typing the claimer's name on step4 must reach the
        // card's field and not a row's.
        View view = prizes.findViewById(R.id.prizeDetailLayout).findViewById(id);
        return view != null ? view : prizes.findViewById(id);
    }

    private void tap(int id) {
        View view = view(id);
        // A hidden view would still run its click listener, so the test insists the view could
        // really be seen.
        assertTrue(view.isShown());
        view.performClick();
    }

    private void type(int id, String text) {
        // Tapping first also checks that the field is shown before its text is set.
        tap(id);
        ((EditText) view(id)).setText(text);
    }

    private void waitShown(final int id) throws Exception {
        // Polls, because the steps appear only after app tasks answer.
        waitUntil(() -> prizes.findViewById(id).isShown());
    }

    private GridView grid() {
        return (GridView) prizes.findViewById(R.id.prizesList);
    }

    private void tapPrize(int position) {
        // Clicks through the grid's item listener, passing the position as both position and id.
        grid().performItemClick(grid().getChildAt(position), position, position);
    }

    private String text(int id) {
        return ((TextView) prizes.findViewById(id)).getText().toString();
    }
}
