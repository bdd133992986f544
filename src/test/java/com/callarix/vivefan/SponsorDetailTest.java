/*
 * Drives the sponsor detail screen under Robolectric for a user signed in before each test, and
 * checks which screen each of its rows and buttons starts. Started intents are read back through
 * next, which sends them through a Parcel so their parcelable extras are rebuilt as on a device;
 * title and html read the action bar's custom text and the last HTML a WebView loaded.
 * sponsorDetail opens the screen with an id-only sponsor and waits until the loaded sponsor
 * replaces it. The team test holds the app's tasks with a latch to check that the roster still
 * arrives across a pause and resume, then moves through member pages with shownPage and shownName.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOSponsor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sponsor detail, reached from the home screen's sponsor pager, its details by type, and the
 * team roster with its member pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorDetailTest {

    /**
     * Sign-in intent made in signIn; the home pager test hands it to SponsorsActivity so the home
     * screen opens for that user, reaching it as this.home because a local variable of the same
     * name hides it there.
     */
    private Intent home;

    /**
     * A fresh Facebook id for every test, so each one starts from a new account.
     */
    @Before
    public void signIn() throws Exception {
        home = TestSupport.signIn(TestSupport.newFbId(), true);
    }

    /** The screen an activity started, its extras through a Parcel as on a device. */
    static Intent next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so a second call gives the
        // following one or null; a null return means the click started nothing, which some tests
        // assert.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) return null;
        // Writing the intent out and reading it back from position 0 forces its extras through
        // writeToParcel and createFromParcel, so a model that does not survive that round trip
        // fails here instead of passing as the same object.
        Parcel p = Parcel.obtain();
        started.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // The copied extras are unparcelled lazily, so they need the test's class loader to find
        // the app's model classes such as GOSponsor and GOLiveEvent.
        copy.setExtrasClassLoader(SponsorDetailTest.class.getClassLoader());
        return copy;
    }

    /**
     * Screens show their title in a custom action bar view, so it is read from its R.id.mytext
     * text view rather than from getTitle; the cast expects every screen passed in to extend
     * GoPlayActivity.
     */
    static String title(Activity a) {
        return ((TextView) ((GoPlayActivity) a).getSupportActionBar().getCustomView().findViewById(R.id.mytext))
                .getText().toString();
    }

    /**
     * Null until the WebView has had HTML loaded through loadDataWithBaseURL, which lets waitUntil
     * poll on it.
     */
    static String html(Activity a, int webView) {
        WebView view = (WebView) a.findViewById(webView);
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Sponsor detail as a feed item or a push opens it: a stub holding only the id. */
    static Activity sponsorDetail(int id) throws Exception {
        // Every field but the id is empty, false or -1, so anything the screen shows beyond the id
        // must come from the backend.
        GOSponsor stub = new GOSponsor(id, "", "", "", false, false, "", false, "", -1, "", "", "", "", "", "", false, "");
        final Activity a = Robolectric.buildActivity(SponsorDetailActivity.class,
                new Intent().putExtra("sponsor", stub)).setup().get();
        // Waits until the custom title differs from the activity's own label, meaning the loaded
        // sponsor was applied, and the list holds more than two rows, since a header and a footer
        // are there even with no details.
        waitUntil(() -> !title(a).equals(a.getTitle().toString())
                && ((ListView) a.findViewById(R.id.sponsorInfoList)).getCount() > 2);
        return a;
    }

    @Test
    public void homePagerOpensSponsorWithItsDetailsLiveEventAndPlay() throws Exception {
        // this.home is the sign-in intent; the local home is the activity built from it.
        Activity home = Robolectric.buildActivity(SponsorsActivity.class, this.home).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The pager's pages appear only after the sponsors arrive, so the first child is waited
        // for.
        waitUntil(() -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        assertEquals("Equipo Ciclista", ((TextView) page.findViewById(R.id.name)).getText().toString());

        page.findViewById(R.id.sponsorIsLiveLbl).performClick();
        Intent live = next(home);
        assertEquals(LiveEventDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(3, (int) live.<GOLiveEvent>getParcelableExtra("event").getId());

        page.findViewById(R.id.sponsorView).performClick();
        // Built from the intent the page started, so it carries the sponsor the pager holds rather
        // than a stub.
        final Activity detail = Robolectric.buildActivity(SponsorDetailActivity.class, next(home)).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.sponsorInfoList);
        // Seven rows are the header, five details and the footer, the order listed in the next
        // test; the description HTML arrives separately and is waited for too.
        waitUntil(() -> list.getCount() == 7 && html(detail, R.id.txtEvent) != null);
        assertEquals("Equipo Ciclista", title(detail));
        assertTrue(html(detail, R.id.txtEvent).contains("El equipo ciclista"));
        assertEquals("La historia", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Position 1 is the first detail row, the one titled La historia above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(GeneralSponsorDetailActivity.class.getName(), next(detail).getComponent().getClassName());

        detail.findViewById(R.id.playBtn).performClick();
        Intent games = next(detail);
        assertEquals(GamesListActivity.class.getName(), games.getComponent().getClassName());
        assertEquals(1, (int) games.<GOSponsor>getParcelableExtra("sponsor").getId());
    }

    /**
     * Builds the list of screens opened per position, then opens each events list those intents
     * lead to and reads its titles.
     */
    @Test
    public void eachDetailTypeOpensItsScreenAndEventsListsFilterByIt() throws Exception {
        Activity detail = sponsorDetail(1);
        ListView list = (ListView) detail.findViewById(R.id.sponsorInfoList);
        // header, general, all events, future events, past events, team, footer
        List<String> opened = new ArrayList<String>();
        List<Intent> eventLists = new ArrayList<Intent>();
        for (int i = 0; i < list.getCount(); i++) {
            // Every position is clicked, header and footer included, with no row view; the started
            // intent is popped right after each click so it cannot be counted for a later
            // position.
            list.performItemClick(null, i, i);
            Intent started = next(detail);
            opened.add(started == null ? null : started.getComponent().getShortClassName());
            // Only the events list intents carry event_type; they are kept in click order (all,
            // future, past) to open below.
            if (started != null && started.hasExtra("event_type")) eventLists.add(started);
        }
        // Short class names begin with a dot because the screens sit in the app's own package;
        // null marks the header and footer, which start nothing.
        assertEquals(Arrays.asList(null, ".GeneralSponsorDetailActivity", ".LiveEventsListActivity",
                ".LiveEventsListActivity", ".LiveEventsListActivity", ".SponsorMovistarDetailActivity", null), opened);

        List<List<String>> events = new ArrayList<List<String>>();
        for (Intent intent : eventLists) {
            final ListView rows = (ListView) Robolectric.buildActivity(LiveEventsListActivity.class, intent)
                    .setup().get().findViewById(R.id.liveEventList);
            // More than one row is awaited and reading starts at position 1, skipping the list's
            // first row.
            waitUntil(() -> rows.getCount() > 1);
            List<String> titles = new ArrayList<String>();
            for (int i = 1; i < rows.getCount(); i++) {
                titles.add(((GOLiveEvent) rows.getItemAtPosition(i)).getTitle());
            }
            events.add(titles);
        }
        // The all-events list holds five titles, the future and past lists two each; the middle
        // title appears only in the full list.
        assertEquals(Arrays.asList(
                Arrays.asList("Clásica de primavera", "Contrarreloj", "Vuelta en directo", "Etapa reina", "Marcha popular"),
                Arrays.asList("Etapa reina", "Marcha popular"),
                Arrays.asList("Clásica de primavera", "Contrarreloj")), events);
    }

    @Test
    public void playFollowsTheLoadedSponsorNotTheStub() throws Exception {
        // The stub says no games; sponsor 1 has them: its button stays "Jugar" and opens the games.
        Activity withGames = sponsorDetail(1);
        TextView play = (TextView) withGames.findViewById(R.id.playBtn);
        assertEquals(withGames.getString(R.string.sponsor_play), play.getText().toString());

        // Sponsor 2 has none: "Más información" opens its more-info page.
        Activity withoutGames = sponsorDetail(2);
        play = (TextView) withoutGames.findViewById(R.id.playBtn);
        assertEquals("Más información", play.getText().toString());
        // With no games the button opens an ACTION_VIEW intent on the sponsor's more-info page for
        // id 2.
        play.performClick();
        Intent info = next(withoutGames);
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals("https://www.fanportal.example/info/2", info.getDataString());
    }

    @Test
    public void teamMemberOpensAtThatMemberAndSwipesToTheOthers() throws Exception {
        Activity detail = sponsorDetail(1);
        ((ListView) detail.findViewById(R.id.sponsorInfoList)).performItemClick(null, 5, 5);
        // App tasks started from here wait on this latch, so the roster cannot load while the
        // screen is set up.
        CountDownLatch hold = TestSupport.holdAppTasks();
        ActivityController<SponsorMovistarDetailActivity> screen =
                Robolectric.buildActivity(SponsorMovistarDetailActivity.class, next(detail)).setup();
        final Activity team = screen.get();
        assertEquals("Equipo Ciclista", title(team));
        final ListView roster = (ListView) team.findViewById(R.id.sponsorInfoList);
        // A click before the roster has loaded starts nothing.
        roster.performItemClick(null, 0, 0);
        assertNull(next(team));
        // The user leaves for a moment before the team has come; back, it comes.
        screen.pause();
        hold.countDown();
        screen.resume();
        waitUntil(() -> roster.getCount() == 5);

        // The member screen must open at the clicked member's page, position 2 of the roster.
        roster.performItemClick(roster.getChildAt(2), 2, 2);
        Activity member = Robolectric.buildActivity(MovistarTeamMemberActivity.class, next(team)).setup().get();
        final ViewPager pager = (ViewPager) member.findViewById(R.id.pager);
        assertEquals("Rubén Costa", shownName(pager));

        pager.beginFakeDrag();
        // A negative drag of 60% of the page width moves toward the next page; past half the width
        // the pager settles there.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        assertEquals("Mario Díaz", shownName(pager));
        // The page reached is the last member's, whose next button is hidden.
        assertEquals(View.GONE, shownPage(pager).findViewById(R.id.nextLayout).getVisibility());

        // Two previous taps step back two pages from that last one.
        shownPage(pager).findViewById(R.id.prevLayout).performClick();
        shownPage(pager).findViewById(R.id.prevLayout).performClick();
        assertEquals("Iván López", shownName(pager));
    }

    private static View shownPage(ViewPager pager) {
        // Runs pending main-thread work so page changes and fragment views are in place before the
        // adapter is asked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PagerAdapter adapter = pager.getAdapter();
        // Asks the adapter for the item at the current position; the cast expects a fragment-based
        // adapter, and that fragment's view is the page on screen.
        return ((Fragment) adapter.instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static String shownName(ViewPager pager) {
        return ((TextView) shownPage(pager).findViewById(R.id.name)).getText().toString();
    }
}
