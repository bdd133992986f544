package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.networking.GOConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the app's background tasks, calls to the backend
 * replacement as the signed-in user, and signing in as a user does.
 */
public final class TestSupport {

    private static final AtomicInteger USERS = new AtomicInteger();

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** A call to the backend replacement with the app's session. */
    public static JSONObject api(String method, String path, JSONObject body) throws Exception {
        return GOPlayCoreHttp.getInstance(RuntimeEnvironment.getApplication()).request(method, path, body);
    }

    /**
     * api() in turn with the app's tasks: queued on their serial executor, it runs after the tasks
     * queued before it, so its reply sees what they sent.
     */
    public static JSONObject apiInTurn(final String method, final String path, final JSONObject body) throws Exception {
        final FutureTask<JSONObject> call = new FutureTask<JSONObject>(new Callable<JSONObject>() {
            public JSONObject call() throws Exception {
                return api(method, path, body);
            }
        });
        AsyncTask.SERIAL_EXECUTOR.execute(call);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return call.isDone();
            }
        });
        return call.get();
    }

    /** Holds the app's background tasks (they run one at a time) until the latch is counted down. */
    public static CountDownLatch holdAppTasks() {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

    /**
     * Waits until the app's background tasks (they run one at a time) are done and delivered,
     * with those their results start; after each test too, so that none runs into the next.
     */
    public static void afterAppTasks() throws Exception {
        ShadowLooper main = shadowOf(getMainLooper());
        do {
            main.idle();
            FutureTask<Void> queued = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(queued);
            queued.get(15, TimeUnit.SECONDS);
        } while (!main.isIdle());
    }

    /** A Facebook id that no one has used yet in this run: a new account. */
    public static String newFbId() {
        return "7" + System.nanoTime() % 1000000000L + USERS.incrementAndGet();
    }

    /**
     * Signs in from LoginActivity with the sign-in button, as the Facebook profile fbId, and
     * returns the intent of the screen that sign-in opens. With friendsAdded, sign-in goes home
     * (SponsorsActivity) instead of the first-run tutorial.
     */
    public static Intent signIn(String fbId, boolean friendsAdded) throws Exception {
        System.setProperty("vivefan.fb.id", fbId);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(GOConfig.SPTAG_ADDED_FB_FRIENDS_PREVIOUSLY, friendsAdded).commit();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signinFb).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** Steps a user takes, as offline() runs them. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the phone off the network (see Offline), until the app's tasks are done. */
    public static void offline(Steps steps) throws Exception {
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new Offline(online));
        try {
            steps.run();
            afterAppTasks();
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
    }

    /** The phone off the network: each connection goes to a name the hosts file doesn't map. */
    private static final class Offline extends SSLSocketFactory {
        private final SSLSocketFactory online;

        private Offline(SSLSocketFactory online) {
            this.online = online;
        }

        @Override
        public Socket createSocket() throws IOException {
            return online.createSocket("offline.invalid", 443);
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return createSocket();
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return createSocket();
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
            return createSocket();
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return createSocket();
        }

        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
            return createSocket();
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return online.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return online.getSupportedCipherSuites();
        }
    }
}
