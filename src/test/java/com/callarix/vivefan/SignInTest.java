package com.callarix.vivefan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.networking.GOConfig;
import com.sromku.simple.fb.SimpleFacebook;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static com.callarix.vivefan.TestSupport.api;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.offline;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in from LoginActivity through the Facebook stand-in, and AuthTaskManager's branches:
 * create or log in, and the device sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final Pattern CALL = Pattern.compile("([A-Z]+) https://www\\.fanportal\\.example/api/(.*)");
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewProfileGetsAnAccountAndAStoredUserSignsInWithoutATap() throws Exception {
        String fbId = newFbId();
        int from = calls().size();
        Intent next = signIn(fbId, false);

        assertEquals(asList("POST login/", "POST user/", "POST devices/"), callsSince(from));
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        GOMe stored = new UserDataSource(app).getUser();
        assertEquals(fbId, stored.getFacebookId());
        assertEquals(api("GET", "user/", null).getJSONObject("content").getJSONObject("item").getInt("id"), stored.getGoId());
        assertEquals(asList(stored.getDeviceId() + " " + stored.getGcmId()), devices());

        // Started again, with no Facebook session yet, once friends were added.
        SimpleFacebook.getInstance(null).clean();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(GOConfig.SPTAG_ADDED_FB_FRIENDS_PREVIOUSLY, true).commit();
        from = calls().size();
        assertEquals(SponsorsActivity.class.getName(), signInByItself().getComponent().getClassName());
        assertEquals("POST login/", calls().get(from));
    }

    @Test
    public void aSignInTheBackendRefusesOrCannotReachShowsTheButtonAgain() throws Exception {
        // A Facebook profile without an id: the backend answers 400 to login/ and to user/.
        System.setProperty("vivefan.fb.id", "");
        assertSignInFails();

        // No network (see TestSupport.offline).
        System.setProperty("vivefan.fb.id", newFbId());
        offline(this::assertSignInFails);
    }

    @Test
    public void aKnownProfileLogsInAndSyncsThePhonesDevice() throws Exception {
        String fbId = newFbId();
        signIn(fbId, true);
        GOMe created = new UserDataSource(app).getUser();

        // Signed in again after the row went (as at logout): the device is found by its push id.
        new UserDataSource(app).deleteUser();
        int from = calls().size();
        signIn(fbId, true);
        assertEquals(asList("POST login/", "GET devices/", "PUT devices/"), callsSince(from));
        GOMe again = new UserDataSource(app).getUser();
        assertEquals(created.getGoId(), again.getGoId());
        assertEquals(created.getDeviceId(), again.getDeviceId());

        // On another phone: a second device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-phone");
        new UserDataSource(app).deleteUser();
        from = calls().size();
        signIn(fbId, true);
        assertEquals(asList("POST login/", "GET devices/", "POST devices/"), callsSince(from));
        GOMe other = new UserDataSource(app).getUser();
        assertEquals(asList(created.getDeviceId() + " " + created.getGcmId(), other.getDeviceId() + " " + other.getGcmId()), devices());

        // A push id that changed since the row was stored: the backend gets the new one, and it is stored.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "renewed");
        from = calls().size();
        signInByItself();
        assertEquals(asList("POST login/", "GET devices/", "POST devices/"), callsSince(from));
        GOMe renewed = new UserDataSource(app).getUser();
        assertEquals("gcm-renewed", renewed.getGcmId());
        assertTrue(devices().contains(renewed.getDeviceId() + " gcm-renewed"));
    }

    private void assertSignInFails() throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final View button = login.findViewById(R.id.signinFb);
        button.performClick();
        waitUntil(() -> button.getVisibility() == View.VISIBLE || login.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar1).getVisibility());
        assertNull(new UserDataSource(app).getUser());
    }

    /** The signed-in user's devices at the backend, as "id uuid". */
    private static List<String> devices() throws Exception {
        JSONArray all = api("GET", "devices/", null).getJSONObject("content").getJSONArray("collection");
        List<String> devices = new ArrayList<String>();
        for (int i = 0; i < all.length(); i++) {
            devices.add(all.getJSONObject(i).getInt("id") + " " + all.getJSONObject(i).getString("uuid"));
        }
        return devices;
    }

    /** LoginActivity with a stored user, untouched; returns the intent of the screen it opens. */
    static Intent signInByItself() throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The app's calls to the backend so far, e.g. "POST login/", as GOPlayCoreHttp logs them. */
    static List<String> callsSince(int from) {
        List<String> calls = calls();
        return calls.subList(from, calls.size());
    }

    static List<String> calls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GOPlayCoreHttp")) {
            Matcher m = CALL.matcher(item.msg);
            if (m.matches()) calls.add(m.group(1) + " " + m.group(2));
        }
        return calls;
    }
}
