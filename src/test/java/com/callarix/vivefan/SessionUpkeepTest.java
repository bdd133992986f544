/*
 * Tests how home and HttpHandler react as the backend session changes. The backend session or user
 * is deleted through api calls, then the screen is left and resumed. returnTo isolates the calls
 * made by a single return: it counts the recorded calls before resume and returns only the ones
 * after, so each assertion reads the start of that list. The second test hands replies straight to
 * HttpHandler.handleResponse to check which of them lead to sign-out.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.networking.HttpHandler;
import com.sromku.simple.fb.SimpleFacebook;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.callarix.vivefan.SignInTest.calls;
import static com.callarix.vivefan.SignInTest.callsSince;
import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.TestSupport.api;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Session upkeep on the home screen: access on return, a forgotten session signed in again, a
 * user the backend no longer has sent back to sign-in; and which replies HttpHandler acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionUpkeepTest {

    /**
     * Application context used to read the locally stored user.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void returningSendsAccessA401SignsInAgainA403GoesToSignIn() throws Exception {
        String fbId = newFbId();
        ActivityController<SponsorsActivity> home = Robolectric.buildActivity(SponsorsActivity.class, signIn(fbId, true)).setup();
        // Lets the setup's own calls finish so they are not counted by the first return.
        afterAppTasks();

        // A normal return opens with an access call.
        assertEquals(asList("POST access/"), returnTo(home).subList(0, 1));

        // Deleting the login ends the backend session while the app still holds its user.
        api("DELETE", "login/", null);
        // The refused access leads to a login and then a retried access. After that the user is
        // reachable again and home stays open.
        assertEquals(asList("POST access/", "POST login/", "POST access/"), returnTo(home).subList(0, 3));
        assertFalse(api("GET", "user/", null).has("statusCode"));
        assertFalse(home.get().isFinishing());

        // With the user itself deleted, the next return must sign out: home finishes and sign-in
        // starts as a new task clearing the old one. The local user is removed and the Facebook
        // session ends.
        api("DELETE", "user/", null);
        returnTo(home);
        assertTrue(home.get().isFinishing());
        Intent login = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(new UserDataSource(app).getUser());
        assertFalse(SimpleFacebook.getInstance(home.get()).isLogin());
    }

    @Test
    public void onlyA403OnAScreenStillShownSignsOut() throws Exception {
        String fbId = newFbId();
        signIn(fbId, true);
        // Any built screen can serve as the context passed to handleResponse; PreFBFriendsActivity
        // is built with no intent.
        Activity screen = Robolectric.buildActivity(PreFBFriendsActivity.class).setup().get();
        // A normal reply, a reply for an unknown user and a reply after the login was deleted;
        // none of them may sign out.
        HttpHandler.handleResponse(screen, api("GET", "user/", null));
        HttpHandler.handleResponse(screen, api("GET", "user/999999", null));
        api("DELETE", "login/", null);
        HttpHandler.handleResponse(screen, api("GET", "user/", null));

        // Logging back in makes user/ work again before the user is deleted, so the next GET
        // returns the 403 asserted below.
        api("POST", "login/", new JSONObject().put("fbId", fbId));
        api("DELETE", "user/", null);
        JSONObject forbidden = api("GET", "user/", null);
        assertEquals(403, forbidden.getInt("statusCode"));
        // Finishing the screen first means the 403 arrives for a screen that is no longer shown.
        screen.finish();
        HttpHandler.handleResponse(screen, forbidden);

        // The stored user is kept and no sign-in screen is started by any of the replies above.
        assertNotNull(new UserDataSource(app).getUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Leaves the screen and comes back to it; returns the calls the return made. */
    private static java.util.List<String> returnTo(ActivityController<?> screen) throws Exception {
        screen.pause();
        // Calls made while leaving are allowed to finish before counting starts.
        afterAppTasks();
        int from = calls().size();
        screen.resume();
        afterAppTasks();
        return callsSince(from);
    }
}
