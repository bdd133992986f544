/*
 * Stand-in for Simple Facebook's SimpleFacebook (sign-in service, not served by any registry).
 * No network: login marks a session as open, the profile id comes from the system property
 * "vivefan.fb.id" (default "10000000001"), publish and invite answer as the dialogs would.
 * Listener callbacks run on the main thread.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.Arrays;

/**
 * All callers share one instance and the activity argument is ignored; the configuration from
 * setConfiguration is kept but never read.
 */
public class SimpleFacebook {

    private static final SimpleFacebook INSTANCE = new SimpleFacebook();
    private static SimpleFacebookConfiguration sConfiguration;

    private final Session mSession = new Session();
    private int mRequests;

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return INSTANCE;
    }

    public static String profileId() {
        return System.getProperty("vivefan.fb.id", "10000000001");
    }

    public boolean isLogin() {
        return mSession.getAccessToken() != null;
    }

    public Session getSession() {
        return mSession;
    }

    public void login(final OnLoginListener listener) {
        mSession.open("token-" + profileId());
        onMain(new Runnable() {
            public void run() {
                listener.onLogin();
            }
        });
    }

    public void logout(final OnLogoutListener listener) {
        clean();
        onMain(new Runnable() {
            public void run() {
                listener.onLogout();
            }
        });
    }

    public void clean() {
        mSession.open(null);
    }

    public void getProfile(final OnProfileListener listener) {
        onMain(new Runnable() {
            public void run() {
                if (isLogin()) listener.onComplete(new Profile(profileId()));
                else listener.onFail("not logged in");
            }
        });
    }

    /**
     * The feed and withDialog are ignored; with the default id the first request gives
     * 10000000001_1.
     */
    public void publish(Feed feed, boolean withDialog, final OnPublishListener listener) {
        final String postId = profileId() + "_" + (++mRequests);
        onMain(new Runnable() {
            public void run() {
                if (isLogin()) listener.onComplete(postId);
                else listener.onFail("not logged in");
            }
        });
    }

    public void invite(final String to, String message, final OnInviteListener listener, String data) {
        final String requestId = "request-" + (++mRequests);
        onMain(new Runnable() {
            public void run() {
                if (to == null || to.isEmpty()) listener.onCancel();
                else listener.onComplete(Arrays.asList(to.split(",")), requestId);
            }
        });
    }

    /**
     * Always false, unlike the library, which hands the result to the Facebook session.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
