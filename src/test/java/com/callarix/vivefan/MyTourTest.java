package com.callarix.vivefan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.velrito.medialabs.InicioActivity;
import com.velrito.medialabs.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MyTour cycling game (com.velrito.medialabs), started as the game screens start it, with its
 * stage frames and its match calls at the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
// The game times the taps on its pedals with System.currentTimeMillis(): instrumenting its package
// makes that follow Robolectric's clock, so the test sets the cadence.
@Config(instrumentedPackages = "com.velrito.medialabs")
public class MyTourTest {

    private static final int STAGE_FRAMES = 300; // frame_etapa_1: the frames fetched before the race
    private static final int FRAMES = 825; // num_img_carrera: the whole stage

    private final Context app = RuntimeEnvironment.getApplication();
    private File folder;
    private String matchId;
    private final Set<String> hints = new HashSet<String>();

    @Before
    public void setUp() throws Exception {
        // The race keeps animators running: frames then follow the clock instead of advancing it.
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "etapa1");
        GOPlayCoreHttp http = GOPlayCoreHttp.getInstance(app);
        http.request("POST", GOPlayCoreHttp.LOGIN, new JSONObject().put("fbId", "10000000001"));
        matchId = http.request("POST", GOPlayCoreHttp.MATCH, new JSONObject().put("game", 4).put("type", "solo"))
                .getJSONObject("content").getJSONObject("item").getString("id");
    }

    @Test
    public void firstStartDownloadsTheStageAndARaceAtTheDataCadenceScores() throws Exception {
        InicioActivity inicio = startInicio();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Descargando etapa...", shadowOf(dialog).getMessage());
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.txtAvisoWifi).getVisibility());
        waitForToast("Etapa actualizada!");
        assertFalse(dialog.isShowing());
        assertEquals(100, dialog.getProgress());
        assertEquals(View.INVISIBLE, inicio.findViewById(R.id.txtAvisoWifi).getVisibility());
        assertEquals(stageFiles(STAGE_FRAMES), files());

        tap(inicio, R.id.btnStart);
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.layerInfoJuego).getVisibility());
        assertFalse(inicio.findViewById(R.id.btnStart).isEnabled());
        assertFalse(inicio.findViewById(R.id.btnSalir).isEnabled());
        tap(inicio, R.id.btnJugar);
        Intent next = shadowOf(inicio).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(matchId, next.getStringExtra("matchId"));
        assertEquals("", next.getStringExtra("friendId"));

        MainActivity race = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView count = race.findViewById(R.id.txtCuentaAtras);
        assertEquals("5", count.getText().toString());
        run(4000);
        assertEquals("1", count.getText().toString());
        assertFalse(race.findViewById(R.id.btnPulsadorIzq).isEnabled());
        run(1000);
        assertEquals(View.GONE, race.findViewById(R.id.layerCuentaAtras).getVisibility());
        assertTrue(race.findViewById(R.id.btnPulsadorIzq).isEnabled());

        Ride ride = new Ride(race, true);
        ride.toTheFinish();
        assertEquals(Arrays.asList("Etapa 1: Llano", "Etapa 2: Puerto", "Etapa 3: Descenso"), ride.stages);
        // All 12 power-ups showed; the progress bar filled.
        assertEquals(12, ride.powerUpsTaken);
        assertEquals(FRAMES, frame(race));
        // At the data's cadence, each frame near the time it recommends: no stop.
        assertEquals(0, ride.stops);
        // Resting through the countdown filled the stamina: the rider was told to go faster.
        assertTrue(hints.contains(app.getString(R.string.avisoMasRapido)));
        assertEquals("META", text(race, R.id.txtNombreEtapaCarrera));
        assertEquals(View.GONE, race.findViewById(R.id.framePedales).getVisibility());
        assertEquals(R.drawable.fondometa, shadowOf(race.findViewById(R.id.contenedor).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.pantalla_info4, shadowOf(race.findViewById(R.id.pantallainfo).getBackground()).getCreatedFromResId());
        int score = ride.expectedScore();
        assertEquals("Puntuación: " + score, text(race, R.id.txtPuntuacion));
        assertTrue(ride.seconds < ride.recommended); // no time penalty

        // The rest of the stage came meanwhile, then the score.
        waitFor(() -> files().equals(stageFiles(FRAMES)));
        waitFor(() -> match().getString("status").equals("complete"));
        assertTrue(match().getJSONObject("popup").getString("text").contains(" " + score + " puntos"));

        tap(race, R.id.btnSalir);
        waitFor(race::isFinishing);
        assertEquals("complete", match().getString("status"));
    }

    @Test
    public void anInterruptedDownloadResumesAtTheNextMissingFrame() throws Exception {
        // As an interrupted download leaves it: the update marker and frames 1 to 250.
        assertTrue(folder.mkdirs());
        write("actualizacion_1.jpg");
        for (int i = 1; i <= 250; i++) write(frame(i));
        InicioActivity inicio = startInicio();
        ShadowDialog.getLatestDialog().cancel(); // Back on the progress dialog
        waitForToast("Tarea cancelada!");
        assertTrue(files().size() < STAGE_FRAMES + 1);

        tap(inicio, R.id.btnStart);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForToast("Etapa actualizada!");
        assertEquals(stageFiles(STAGE_FRAMES), files());
        assertEquals("x", read(frame(250)));
        assertTrue(read(frame(251)).startsWith("\u00ff\u00d8")); // a JPEG from the server

        // Interrupted before its last frame, the stage is not complete: that frame comes.
        assertTrue(new File(folder, frame(STAGE_FRAMES)).delete());
        startInicio();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForToast("Etapa actualizada!");
        assertEquals(stageFiles(STAGE_FRAMES), files());
    }

    @Test
    public void leavingTheStartScreenStopsItsDownload() throws Exception {
        ActivityController<InicioActivity> inicio = inicio().setup();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        inicio.pause().stop(); // leaving the screen ends it
        assertTrue(inicio.get().isFinishing());
        inicio.destroy();
        assertFalse(dialog.isShowing());
        waitForToast("Tarea cancelada!");
        assertTrue(files().size() < STAGE_FRAMES + 1);
    }

    @Test
    public void framesWithoutTheUpdateMarkerGoAndACompleteStageDownloadsNothing() throws Exception {
        // Frames without the update marker are from an older stage: they all go.
        assertTrue(folder.mkdirs());
        for (int i = STAGE_FRAMES - 2; i <= STAGE_FRAMES; i++) write(frame(i));
        startInicio();
        ShadowDialog.getLatestDialog().cancel();
        waitForToast("Tarea cancelada!");
        for (String name : files()) assertTrue(read(name).startsWith("\u00ff\u00d8"));

        // A complete stage downloads nothing: Start shows the game info at once.
        write("actualizacion_1.jpg");
        for (int i = 1; i <= STAGE_FRAMES; i++) write(frame(i));
        ShadowDialog.reset();
        InicioActivity inicio = startInicio();
        assertNull(ShadowDialog.getLatestDialog());
        tap(inicio, R.id.btnStart);
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.layerInfoJuego).getVisibility());
    }

    @Test
    public void helpPagesTurnAndCloseWithATap() throws Exception {
        InicioActivity inicio = startWithTheStage();
        View help = inicio.findViewById(R.id.layerAyuda);
        assertEquals(View.GONE, help.getVisibility());
        tap(inicio, R.id.btnInfo);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(R.drawable.textoinfo_2, shadowOf(((ImageView) inicio.findViewById(R.id.img1Info)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, inicio.findViewById(R.id.btnAnterior).getVisibility());
        tap(inicio, R.id.btnSiguiente);
        assertEquals(R.drawable.textoinfo_1, shadowOf(((ImageView) inicio.findViewById(R.id.img1Info)).getDrawable()).getCreatedFromResId());
        assertFalse(inicio.findViewById(R.id.btnSiguiente).isShown());
        tap(inicio, R.id.btnAnterior);
        assertEquals(R.drawable.textoinfo_2, shadowOf(((ImageView) inicio.findViewById(R.id.img1Info)).getDrawable()).getCreatedFromResId());
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());
        assertEquals(View.GONE, inicio.findViewById(R.id.layerInfoJuego).getVisibility());
    }

    @Test
    public void leavingTheRaceAsksAndSendsCancel() throws Exception {
        MainActivity race = startRace(startWithTheStage());
        assertFalse(race.findViewById(R.id.btnSalir).isEnabled());
        run(5000);
        assertEquals("playing", match().getString("status"));
        Chronometer chrono = race.findViewById(R.id.chronometer);
        run(3000);
        tap(race, R.id.btnSalir);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Desea salir de la carrera actual?", shadowOf(ask).getMessage().toString());
        long stopped = SystemClock.elapsedRealtime() - chrono.getBase();
        run(2000);
        long no = SystemClock.elapsedRealtime();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(10);
        assertFalse(ask.isShowing());
        // "No" goes on from the time shown at Salir: the pause is not counted.
        assertEquals(no - stopped, chrono.getBase());
        assertTrue(race.findViewById(R.id.btnPulsadorIzq).isEnabled());

        tap(race, R.id.btnSalir);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(race::isFinishing);
        assertEquals("cancelled", match().getString("status"));
    }

    @Test
    public void leavingTheRaceClosesItWhileTheRestOfTheStageDownloads() throws Exception {
        // Only the first stage on disk: the race fetches the rest meanwhile.
        assertTrue(folder.mkdirs());
        write("actualizacion_1.jpg");
        for (int i = 1; i <= STAGE_FRAMES; i++) write(frame(i));
        ActivityController<MainActivity> race = race(startInicio());
        run(5000);
        tap(race.get(), R.id.btnSalir);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(race.get()::isFinishing);
        assertTrue(files().size() < FRAMES + 1); // closed before the download ended
        race.pause().stop().destroy();
        assertEquals("cancelled", match().getString("status"));
    }

    @Test
    public void scoreLosesAPointPerTwoSecondsOverTheRecommendedTime() throws Exception {
        MainActivity race = startRace(startWithTheStage());
        // The countdown, then 150 s standing still before the first tap; every power-up left alone.
        run(155000);
        Ride ride = new Ride(race, false);
        ride.toTheFinish();
        assertTrue(ride.seconds > ride.recommended + 40);
        int score = ride.expectedScore();
        assertTrue(score < 50);
        assertEquals("Puntuación: " + score, text(race, R.id.txtPuntuacion));
        waitFor(() -> match().getString("status").equals("complete"));
        assertTrue(match().getJSONObject("popup").getString("text").contains(" " + score + " puntos"));
    }

    @Test
    public void tapsFasterThanTheMarginTireAndTapsSlowerThanItRefill() throws Exception {
        // Stage 1 recommends 0.4 s between taps, with a margin of 0.1 s either way.
        MainActivity within = startRace(startWithTheStage());
        run(5000);
        assertEquals(30, tapEvery(within, new int[]{310}, 30));
        assertEquals(View.GONE, within.findViewById(R.id.layerCuentaAtras).getVisibility());
        assertTrue(frame(within) > 25);

        MainActivity fast = startRace(startWithTheStage());
        run(5000);
        assertTrue(tapEvery(fast, new int[]{290}, 30) < 30);
        assertTrue(hints.contains(app.getString(R.string.avisoMasDespacio)));
        assertEquals(View.VISIBLE, fast.findViewById(R.id.layerCuentaAtras).getVisibility());
        assertEquals(app.getString(R.string.cansadoAlerta), text(fast, R.id.txtMensajeAlerta));
        assertEquals(R.drawable.alertacorazon, shadowOf(((ImageView) fast.findViewById(R.id.imageCirculo)).getDrawable()).getCreatedFromResId());
        assertFalse(fast.findViewById(R.id.btnPulsadorIzq).isEnabled());

        // Three quick taps, then a slow one: 0.51 s gives back more than the quick ones took,
        // 0.49 s gives nothing back.
        MainActivity refilled = startRace(startWithTheStage());
        run(5000);
        assertEquals(40, tapEvery(refilled, new int[]{200, 200, 200, 510}, 40));
        MainActivity tired = startRace(startWithTheStage());
        run(5000);
        assertTrue(tapEvery(tired, new int[]{200, 200, 200, 490}, 40) < 40);
        assertEquals(app.getString(R.string.cansadoAlerta), text(tired, R.id.txtMensajeAlerta));
    }

    /**
     * Taps the pedals in turn, waiting the given ms after each tap in turn, until the pedals lock
     * or n taps; returns the taps made. The hints shown meanwhile go to hints.
     */
    private int tapEvery(MainActivity race, int[] waits, int n) {
        View left = race.findViewById(R.id.btnPulsadorIzq), right = race.findViewById(R.id.btnPulsadorDer);
        TextView hint = race.findViewById(R.id.txtIntro);
        for (int i = 0; i < n; i++) {
            if (!left.isEnabled()) return i;
            (i % 2 == 0 ? left : right).performClick();
            for (int t = 0; t < waits[i % waits.length]; t += 10) {
                run(10);
                hints.add(hint.getText().toString());
            }
        }
        return n;
    }

    /** Rides a race from the end of its countdown, tapping the pedals at the data's cadence. */
    private class Ride {
        final MainActivity race;
        final List<String> stages = new ArrayList<String>();
        final List<Double> cadence = cadence();
        final double recommended = cadence.stream().mapToDouble(Math::abs).sum();
        final boolean takePowerUps;
        int powerUpsTaken, obstaclesMissed, fastStages, stops;
        long seconds;

        Ride(MainActivity race, boolean takePowerUps) {
            this.race = race;
            this.takePowerUps = takePowerUps;
        }

        void toTheFinish() {
            View left = race.findViewById(R.id.btnPulsadorIzq), right = race.findViewById(R.id.btnPulsadorDer);
            ImageButton powerUp = race.findViewById(R.id.btnPulsadorUps);
            View cont = race.findViewById(R.id.btnContinuarCarrera), score = race.findViewById(R.id.txtPuntuacion);
            View alert = race.findViewById(R.id.layerCuentaAtras);
            boolean onLeft = true, stopped = false;
            for (int steps = 0; score.getVisibility() != View.VISIBLE; steps++) {
                assertTrue("race too long", steps < 5000);
                if (cont.isShown()) {
                    stages.add(text(race, R.id.txtNombreEtapaCarrera));
                    if (text(race, R.id.txtTiempoDiferenciaGhost).startsWith("-")) fastStages++;
                    cont.performClick();
                } else if (powerUp.isShown() && takePowerUps) {
                    powerUp.performClick();
                    powerUpsTaken++;
                    assertEquals(View.VISIBLE, race.findViewById(R.id.txtPowerup).getVisibility());
                } else if (powerUp.isShown()) {
                    int type = powerUpType(powerUp);
                    if (runUntil(2100, () -> alert.getVisibility() == View.VISIBLE) && type >= 4) {
                        obstaclesMissed++;
                        assertEquals(type == 4 ? R.drawable.alertapinchazo : R.drawable.alertapeaton,
                                shadowOf(((ImageView) race.findViewById(R.id.imageCirculo)).getDrawable()).getCreatedFromResId());
                        assertEquals(app.getString(type == 4 ? R.string.pinchazoAlerta : R.string.peatonAlerta),
                                text(race, R.id.txtMensajeAlerta));
                    } else {
                        assertTrue(type <= 3 && alert.getVisibility() != View.VISIBLE);
                    }
                }
                if (alert.getVisibility() == View.VISIBLE && !stopped) stops++;
                stopped = alert.getVisibility() == View.VISIBLE;
                if (left.isEnabled()) {
                    (onLeft ? left : right).performClick();
                    onLeft = !onLeft;
                }
                // a tap at the frame on show should come after the interval the data gives it
                double interval = cadence.get(frame(race));
                for (long t = 0; t < (interval > 0 ? interval * 1000 : 300) && score.getVisibility() != View.VISIBLE; ) {
                    // steps of 1 ms on the last frame, so the finish is seen when it happens
                    long step = frame(race) == cadence.size() - 1 ? 1 : 10;
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
                    t += step;
                    hints.add(text(race, R.id.txtIntro));
                }
            }
            // the race time at the finish; its summary counts as a stage
            Chronometer chrono = race.findViewById(R.id.chronometer);
            seconds = (SystemClock.elapsedRealtime() - chrono.getBase()) / 1000;
            if (text(race, R.id.txtTiempoDiferenciaGhost).startsWith("-")) fastStages++;
        }

        /** The score rule: 10, +0.85 a power-up taken, -0.55 an obstacle missed, 60 less a point per
         * 2 s over the recommended time, +2 a stage under its time (+2 more from three on), x0.8. */
        int expectedScore() {
            double points = 10 + 0.85 * powerUpsTaken - 0.55 * obstaclesMissed;
            int sixty = 60;
            if (seconds > recommended) sixty -= (int) (seconds - recommended) / 2;
            double bonus = 2 * fastStages;
            if (bonus >= 6) bonus += 2;
            int score = (int) ((points + sixty + bonus) * 0.8);
            return Math.max(10, Math.min(72, score));
        }
    }

    private InicioActivity startInicio() throws Exception {
        return inicio().setup().get();
    }

    /** InicioActivity as the game screens start it. */
    private ActivityController<InicioActivity> inicio() {
        Intent intent = new Intent(app, InicioActivity.class);
        intent.putExtra("numIden", Integer.valueOf(4));
        intent.putExtra("matchId", matchId);
        intent.putExtra("friendId", "");
        intent.putExtra("remoteStorage", (String) null);
        return Robolectric.buildActivity(InicioActivity.class, intent);
    }

    /** InicioActivity with the whole stage downloaded: the race fetches nothing. */
    private InicioActivity startWithTheStage() throws Exception {
        if (!new File(folder, "actualizacion_1.jpg").exists()) {
            folder.mkdirs();
            write("actualizacion_1.jpg");
            for (int i = 1; i <= FRAMES; i++) write(frame(i));
        }
        return startInicio();
    }

    private MainActivity startRace(InicioActivity inicio) {
        return race(inicio).get();
    }

    /** Start, then Jugar: the race as InicioActivity starts it. */
    private ActivityController<MainActivity> race(InicioActivity inicio) {
        tap(inicio, R.id.btnStart);
        tap(inicio, R.id.btnJugar);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(inicio).getNextStartedActivity()).setup();
    }

    private JSONObject match() throws Exception {
        return apiInTurn("GET", GOPlayCoreHttp.MATCH + matchId, null).getJSONObject("content").getJSONObject("item");
    }

    /** Runs Robolectric's clock ms forward in steps of 10 ms, so timed posts fire in their order. */
    private static void run(long ms) {
        runUntil(ms, () -> false);
    }

    /** run(ms), stopping at the first step after which the condition holds; returns whether it does. */
    private static boolean runUntil(long ms, BooleanSupplier condition) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private static void tap(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The frame on show, from the progress bar (scaled over 825 frames). */
    private static int frame(MainActivity race) {
        return Math.round(race.findViewById(R.id.barraprogreso).getScaleX() * 825);
    }

    /** The type N of the power-up on show, from its powerup_N picture. */
    private int powerUpType(ImageButton button) {
        int id = shadowOf(((StateListDrawable) button.getDrawable()).getCurrent()).getCreatedFromResId();
        return Integer.parseInt(app.getResources().getResourceEntryName(id).substring("powerup_".length()));
    }

    /** The recommended seconds between taps, frame by frame, from the stage data. */
    private List<Double> cadence() {
        List<Double> list = new ArrayList<Double>();
        try (InputStream in = app.getAssets().open("etapa1/pedaladas.xml")) {
            Matcher m = Pattern.compile("<pedalada>([^<]+)</pedalada>").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            while (m.find()) list.add(Double.parseDouble(m.group(1).trim()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** Waits for the latest toast to read text; the toasts before are dropped first. */
    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * Waits up to 180 s for what the app's background tasks post. The clock runs meanwhile: a view
     * waiting to be laid out holds the main looper's messages until the next frame.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 180000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            run(20);
        }
    }

    private TreeSet<String> files() {
        return new TreeSet<String>(Arrays.asList(folder.list()));
    }

    private static TreeSet<String> stageFiles(int frames) {
        TreeSet<String> names = new TreeSet<String>();
        names.add("actualizacion_1.jpg");
        for (int i = 1; i <= frames; i++) names.add(frame(i));
        return names;
    }

    private static String frame(int i) {
        return String.format("img%03d.jpg", i);
    }

    private void write(String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write('x');
        }
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), "ISO-8859-1");
    }
}
