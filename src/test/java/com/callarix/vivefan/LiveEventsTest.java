/*
 * Covers the live events list opened from home, an event's detail with its rows, live message,
 * sign-up link and sharing, and the general page that an event row or a sponsor row opens. Each
 * event screen is kept in the shown list until left, and every one still open is left after each
 * test. Sharing is detected through the "Published" message the screens log. Navigation is read
 * with SponsorDetailTest's next helper, and page text with its title and html helpers.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.models.GOLiveEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.callarix.vivefan.SponsorDetailTest.html;
import static com.callarix.vivefan.SponsorDetailTest.next;
import static com.callarix.vivefan.SponsorDetailTest.title;
import static com.callarix.vivefan.TestSupport.offline;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live events: the list from the home screen, an event's detail with its details, live message,
 * sign-up and sharing, and the general page of one of its details.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsTest {

    /**
     * Sign-in intent for a new user, built before each test.
     */
    private Intent home;
    /** Event screens still shown: their live message poll holds AsyncTask's serial executor. */
    private final List<ActivityController<LiveEventDetailActivity>> shown =
            new ArrayList<ActivityController<LiveEventDetailActivity>>();

    @Before
    public void signIn() throws Exception {
        home = TestSupport.signIn(TestSupport.newFbId(), true);
    }

    @After
    public void leaveEventScreens() {
        // Iterates over a copy because leave removes from shown.
        for (ActivityController<LiveEventDetailActivity> c : new ArrayList<>(shown)) leave(c);
    }

    private ActivityController<LiveEventDetailActivity> show(Intent intent) {
        ActivityController<LiveEventDetailActivity> c =
                Robolectric.buildActivity(LiveEventDetailActivity.class, intent).setup();
        shown.add(c);
        return c;
    }

    private void leave(ActivityController<LiveEventDetailActivity> c) {
        shown.remove(c);
        // Pausing and stopping the screen ends its message poll, which frees the executor for the
        // next screen.
        c.pause().stop();
    }

    /** An event's screen as the list opens it, once its event and details have loaded. */
    private ActivityController<LiveEventDetailActivity> event(int id) throws Exception {
        // The event carries only its id; the screen loads everything else itself.
        GOLiveEvent stub = new GOLiveEvent();
        stub.setId(id);
        ActivityController<LiveEventDetailActivity> c = show(new Intent().putExtra("event", stub));
        final Activity a = c.get();
        // The screen counts as loaded once the list holds four rows and the event name is filled
        // in.
        waitUntil(() -> ((ListView) a.findViewById(R.id.liveEventDetailList)).getCount() == 4
                && ((TextView) a.findViewById(R.id.txtEventName)).getText().length() > 0);
        return c;
    }

    private static boolean published(String tag) {
        // A share counts as done when this tag has logged a message starting with "Published".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith("Published")) return true;
        }
        return false;
    }

    @Test
    public void homeLiveListOpensEventWithDetailsMessageSignUpAndShare() throws Exception {
        Activity home = Robolectric.buildActivity(SponsorsActivity.class, this.home).setup().get();
        home.findViewById(R.id.liveBtn).performClick();
        Activity events = Robolectric.buildActivity(LiveEventsListActivity.class, next(home)).setup().get();
        final ListView list = (ListView) events.findViewById(R.id.liveEventList);
        // The backend lists seven events, and position 3 is the one checked here.
        waitUntil(() -> list.getCount() == 7);
        assertEquals("Vuelta en directo", ((GOLiveEvent) list.getItemAtPosition(3)).getTitle());

        list.performItemClick(list.getChildAt(3), 3, 3);
        ActivityController<LiveEventDetailActivity> c = show(next(events));
        final Activity detail = c.get();
        final ListView details = (ListView) detail.findViewById(R.id.liveEventDetailList);
        // Waits for the rows to be drawn, the description, and the live message to be shown.
        waitUntil(() -> details.getChildCount() > 1 && html(detail, R.id.txtEventDesc) != null
                && detail.findViewById(R.id.liveMessageLayout).getVisibility() == View.VISIBLE);
        assertEquals("Vuelta en directo", title(detail));
        assertTrue(html(detail, R.id.txtEventDesc).contains("Sigue la vuelta en directo"));
        assertEquals("Recorrido", ((TextView) details.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("Quedan 20 km para la meta",
                ((TextView) detail.findViewById(R.id.liveMessageBody)).getText().toString());

        details.getChildAt(0).findViewById(R.id.takePartBtn).performClick();
        // The sign-up button opens the event's sign-up link.
        assertEquals("https://www.fanportal.example/signup/3", next(detail).getDataString());

        // Clearing the log ensures that a "Published" message found afterwards comes from this
        // share.
        ShadowLog.clear();
        detail.findViewById(R.id.fbShare).performClick();
        waitUntil(() -> published("LiveEventDetailActivity"));
    }

    @Test
    public void anEventScreenWithoutNetworkEndsItsLoading() throws Exception {
        GOLiveEvent stub = new GOLiveEvent();
        stub.setId(3);
        ActivityController<LiveEventDetailActivity> c =
                Robolectric.buildActivity(LiveEventDetailActivity.class, new Intent().putExtra("event", stub));
        // Added to shown by hand so that the After step still leaves it, since setup runs inside
        // offline rather than through show.
        shown.add(c);
        // Setup runs with the network unavailable, so that every load fails.
        offline(c::setup);
        // A failed load must still hide the spinner.
        assertEquals(View.GONE, c.get().findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void eventDetailOpensItsGeneralPageWhichSharesIt() throws Exception {
        ActivityController<LiveEventDetailActivity> c = event(3);
        ListView details = (ListView) c.get().findViewById(R.id.liveEventDetailList);
        details.performItemClick(details.getChildAt(1), 1, 1);
        Intent intent = next(c.get());
        // The event screen is left before the page opens, so its poll no longer holds the
        // executor.
        leave(c);

        final Activity page = Robolectric.buildActivity(GeneralSponsorDetailActivity.class, intent).setup().get();
        waitUntil(() -> html(page, R.id.description) != null);
        assertEquals("Recorrido", title(page));
        assertEquals("<p>Tres semanas de carrera.</p>", html(page, R.id.description));

        ShadowLog.clear();
        page.findViewById(R.id.fbFollow).performClick();
        waitUntil(() -> published("GeneralSponsorDetailFragment"));
    }

    @Test
    public void sponsorGeneralPageShowsItsTextAndFollowsTheSponsor() throws Exception {
        Activity sponsor = SponsorDetailTest.sponsorDetail(1);
        ((ListView) sponsor.findViewById(R.id.sponsorInfoList)).performItemClick(null, 1, 1);
        final Activity page = Robolectric.buildActivity(GeneralSponsorDetailActivity.class, next(sponsor)).setup().get();
        waitUntil(() -> html(page, R.id.description) != null);
        assertEquals("La historia", title(page));
        assertEquals("<p>Cuarenta años de ciclismo.</p>", html(page, R.id.description));

        ShadowLog.clear();
        page.findViewById(R.id.fbFollow).performClick();
        // Following a sponsor opens its Facebook page instead of posting a share.
        assertEquals("https://www.facebook.com/2000001", next(page).getDataString());
        // Following a sponsor posts nothing, unlike the event's page.
        assertFalse(published("GeneralSponsorDetailFragment"));
    }

    @Test
    public void detailRowsAndLiveMessageOnLaterEventScreens() throws Exception {
        // The list header (sign-up) opens nothing.
        ActivityController<LiveEventDetailActivity> past = event(1);
        Activity a = past.get();
        final ListView details = (ListView) a.findViewById(R.id.liveEventDetailList);
        waitUntil(() -> details.getChildCount() > 1);
        // Position 0 is the sign-up header; clicking it must start no screen.
        details.performItemClick(details.getChildAt(0), 0, 0);
        assertNull(next(a));
        // While the screen polls its message, the rows' pictures still load.
        final ImageView picture = (ImageView) details.getChildAt(1).findViewById(R.id.image);
        // The picture has loaded once the image no longer comes from the placeholder resource.
        waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.ciclistas);
        // Leaving this screen stops its poll before the next event's screen opens.
        leave(past);

        // Another running event's screen shows its message at once, not a minute later (the
        // wait is bounded at 15 s).
        ActivityController<LiveEventDetailActivity> running = event(6);
        final Activity b = running.get();
        waitUntil(() -> b.findViewById(R.id.liveMessageLayout).getVisibility() == View.VISIBLE);
        assertEquals("Empieza el tercer set", ((TextView) b.findViewById(R.id.liveMessageBody)).getText().toString());
    }
}
