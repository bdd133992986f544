/*
 * Signs a fresh user in through TestSupport, delivers pushes as broadcasts, runs the
 * GcmIntentService the receiver starts by hand, and inspects what it posts. Both its title and
 * text are read, as are the saved intents of its content PendingIntent, which make up the back
 * stack a tap opens. push() counts active notifications before and after, so a message that posts
 * nothing gives null, and it waits for the receiver's wake lock to be released before reading. The
 * tests cover the screens that open an item, screens or ids that fall back to home, a prizes push
 * with no one signed in, and message types that post nothing.
 */
package com.callarix.vivefan.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import com.callarix.vivefan.ChallengeTypeActivity;
import com.callarix.vivefan.LiveEventDetailActivity;
import com.callarix.vivefan.PrizesActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorDetailActivity;
import com.callarix.vivefan.SponsorsActivity;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOLiveEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.NumberFormat;

import static android.os.Looper.getMainLooper;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages delivered as GCM delivers them: a RECEIVE broadcast to the manifest's
 * GcmBroadcastReceiver, whose GcmIntentService posts the notification; its tap opens the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** Delivers a push, runs the service the receiver starts, and returns the notification posted, if any. */
    private Notification push(String messageType, String screen, String id) throws Exception {
        // Counted first so push() can return null when the service adds no notification.
        int before = shadowOf(nm).size();
        // The RECEIVE action with the app's package as category is what the manifest's receiver
        // matches; the message extra becomes the content text, so screen "sponsor" and id "12"
        // give "Aviso sponsor 12".
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "Aviso " + screen + " " + id).putExtra("screen", screen).putExtra("id", id);
        // Without message_type the push is a data message; the last test passes deleted_messages
        // and send_error, which post nothing.
        if (messageType != null) push.putExtra("message_type", messageType);
        app.sendBroadcast(push);
        // Delivers the broadcast; Robolectric records the service start instead of running it, so
        // the test builds the service itself below.
        shadowOf(getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // The lock taken while the broadcast was handled; its release is what the wait below
        // watches, since the service's work may finish after startCommand returns.
        final PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        Robolectric.buildIntentService(GcmIntentService.class, service).create().startCommand(0, 1);
        waitUntil(() -> !wakeLock.isHeld());
        // The test reads NOTIFICATION_ID after the service runs to get the notification just
        // posted; the last lines of eachScreen... rely on each push taking the next id, so the
        // first of six pushes sits five below.
        return shadowOf(nm).size() > before ? shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID) : null;
    }

    private static Intent[] stack(Notification n) {
        // The saved intents are the stack the tap starts: index 0 is the bottom (home), the last
        // one is the screen on top.
        return shadowOf(n.contentIntent).getSavedIntents();
    }

    private static String screenTitle(android.support.v7.app.AppCompatActivity a) {
        // The screen's title lives in the mytext view of the custom action-bar view, so it is read
        // there.
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.mytext)).getText().toString();
    }

    @Test
    public void sponsorPushShowsANotificationWhoseTapOpensThatSponsorOverHome() throws Exception {
        // friendsAdded true sends sign-in home, so a user is stored and signed in before the push
        // arrives.
        signIn(newFbId(), true);
        Notification n = push(null, "sponsor", "12");
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle());
        assertEquals("Aviso sponsor 12", shadowOf(n).getContentText());

        // Sending the content intent starts its activities; the test expects the top screen's
        // intent recorded first and home's second.
        n.contentIntent.send();
        Intent top = shadowOf(app).getNextStartedActivity();
        assertEquals(SponsorDetailActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(SponsorsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        final SponsorDetailActivity detail = Robolectric.buildActivity(SponsorDetailActivity.class, top).setup().get();
        // The title only appears once the detail has loaded sponsor 12 from the backend, hence the
        // wait rather than a direct check.
        waitUntil(() -> "Academia de Tenis".equals(screenTitle(detail)));
    }

    @Test
    public void eachScreenOpensItsItemOverHomeAndAnyOtherOrABadIdOpensHome() throws Exception {
        signIn(newFbId(), true);
        Intent[] event = stack(push(null, "event", "2"));
        assertEquals(SponsorsActivity.class.getName(), event[0].getComponent().getClassName());
        assertEquals(LiveEventDetailActivity.class.getName(), event[1].getComponent().getClassName());
        // The event travels as a parcelable GOLiveEvent carrying the pushed id, not as the raw id
        // string.
        assertEquals(2, event[1].<GOLiveEvent>getParcelableExtra("event").getId().intValue());
        assertTrue(event[1].getBooleanExtra("navigateStack", false));

        Intent[] game = stack(push(null, "Game", "4"));
        assertEquals(ChallengeTypeActivity.class.getName(), game[1].getComponent().getClassName());
        assertEquals(4, game[1].<GOGame>getParcelableExtra("game").getId().intValue());

        Intent[] prizes = stack(push(null, "prizes", "1"));
        assertEquals(SponsorsActivity.class.getName(), prizes[0].getComponent().getClassName());
        assertEquals(PrizesActivity.class.getName(), prizes[1].getComponent().getClassName());

        // "news" does not open an item and "dos" is not a numeric id, so each falls back to a
        // stack of home alone.
        for (String[] home : new String[][]{{"news", "1"}, {"event", "dos"}}) {
            Intent[] only = stack(push(null, home[0], home[1]));
            assertEquals(1, only.length);
            assertEquals(SponsorsActivity.class.getName(), only[0].getComponent().getClassName());
        }
        // A later push for another event leaves the first notification opening its own event.
        assertEquals(3, stack(push(null, "event", "3"))[1].<GOLiveEvent>getParcelableExtra("event").getId().intValue());
        // Five pushes came after the first event one, so its notification is found five ids below
        // the latest and must still open event 2.
        assertEquals(2, stack(shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID - 5))[1]
                .<GOLiveEvent>getParcelableExtra("event").getId().intValue());
    }

    @Test
    public void prizesPushWithNoOneSignedInOpensHomeInsteadOfCrashingPrizes() throws Exception {
        // No sign-in has happened in this test yet, so the stack must hold only home rather than
        // PrizesActivity.
        Intent[] loggedOut = stack(push(null, "prizes", "1"));
        assertEquals(1, loggedOut.length);
        assertEquals(SponsorsActivity.class.getName(), loggedOut[0].getComponent().getClassName());

        signIn(newFbId(), true);
        // Built from the top intent of the stack, so PrizesActivity starts as the tap would start
        // it.
        final PrizesActivity prizes = Robolectric.buildActivity(PrizesActivity.class,
                stack(push(null, "prizes", "1"))[1]).setup().get();
        // Formats the stored balance with the default locale's grouping; under en-US 1200 reads
        // "1,200", matching the screen only if it formats the same way.
        String points = NumberFormat.getInstance().format(new UserDataSource(app).getUser().getBalancedPoints());
        assertEquals(points, ((TextView) prizes.findViewById(R.id.currentPoints)).getText().toString());
    }

    @Test
    public void onlyDataMessagesShowAndTheWakeLockGoesInEveryCase() throws Exception {
        // Both non-data types post nothing; the check that follows shows the wake lock is released
        // on those paths as well.
        assertNull(push("deleted_messages", "event", "2"));
        assertNull(push("send_error", "event", "2"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
