/*
 * Tests the home screen's sponsor pager against the sponsor list the backend returns. page polls
 * until the adapter reaches the wanted position, turns there without animation, and searches the
 * pager's children for the one showing the sponsor's name, since the pager also keeps neighbouring
 * pages as children. heart reads which drawable resource the like icon came from, and liked asks
 * the backend for the sponsor's liked flag. The tests check one page per sponsor, that like and
 * unlike change the icon at once and the backend soon after, and that only live sponsors' labels
 * open their event.
 */
package com.callarix.vivefan;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOSponsor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sponsor pager of the home screen: a page for each sponsor, like and unlike, a page opens
 * the sponsor.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorPagerTest {

    /**
     * Page i is matched to entry i by name, so this order must be the pager's order.
     */
    static JSONArray sponsors() throws Exception {
        return apiInTurn("GET", "sponsors/", null).getJSONObject("content").getJSONArray("collection");
    }

    static SponsorsActivity home() throws Exception {
        return Robolectric.buildActivity(SponsorsActivity.class, TestSupport.signIn(TestSupport.newFbId(), true)).setup().get();
    }

    /** Turns the pager to the page at position and returns that page's view. */
    static View page(SponsorsActivity a, final int position, final String name) throws Exception {
        final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        final View[] found = new View[1];
        waitUntil(() -> {
            // False while the adapter is missing or too short, so waitUntil tries again.
            if (pager.getAdapter() == null || pager.getAdapter().getCount() <= position) return false;
            pager.setCurrentItem(position, false);
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView shown = (TextView) pager.getChildAt(i).findViewById(R.id.name);
                if (shown.getText().toString().equals(name)) found[0] = pager.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static int heart(View page) {
        // getCreatedFromResId gives the resource the drawable was made from, so the icon is
        // compared with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(R.id.sponsorIsLiked)).getDrawable()).getCreatedFromResId();
    }

    static boolean liked(int id) throws Exception {
        return apiInTurn("GET", "sponsors/" + id, null).getJSONObject("content").getJSONObject("item").getBoolean("likedByUser");
    }

    @Test
    public void pagesShowEachSponsorLikeUnlikeAndOpen() throws Exception {
        SponsorsActivity a = home();
        JSONArray sponsors = sponsors();
        for (int i = 0; i < sponsors.length(); i++) {
            assertNotNull(page(a, i, sponsors.getJSONObject(i).getString("name")));
        }
        // No extra pages beyond one per sponsor.
        assertEquals(sponsors.length(), ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());

        final JSONObject sponsor = sponsors.getJSONObject(1);
        final int id = sponsor.getInt("id");
        final View page = page(a, 1, sponsor.getString("name"));
        // The icon changes right on the click, while the backend is polled until it agrees; the
        // second click undoes both.
        assertEquals(R.drawable.grey_hearth, heart(page));
        page.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.blue_hearth, heart(page));
        waitUntil(() -> liked(id));
        page.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.grey_hearth, heart(page));
        waitUntil(() -> !liked(id));

        page.findViewById(R.id.sponsorView).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SponsorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, ((GOSponsor) detail.getParcelableExtra("sponsor")).getId().intValue());
        final SponsorDetailActivity shown = Robolectric.buildActivity(SponsorDetailActivity.class, detail).setup().get();
        final TextView title = (TextView) shown.getSupportActionBar().getCustomView().findViewById(R.id.mytext);
        // The title changes only once the sponsor has loaded, so it is waited for.
        waitUntil(() -> title.getText().toString().equals(sponsor.getString("name")));
    }

    @Test
    public void aLiveSponsorsPageOpensItsEventOthersShowNoLiveLabel() throws Exception {
        SponsorsActivity a = home();
        JSONArray sponsors = sponsors();
        int live = 0;
        for (int i = 0; i < sponsors.length(); i++) {
            JSONObject sponsor = sponsors.getJSONObject(i);
            View shown = page(a, i, sponsor.getString("name"));
            View label = shown.findViewById(R.id.sponsorIsLiveLbl);
            TextView subtitle = (TextView) shown.findViewById(R.id.subtitle);
            // Without a live event the label is INVISIBLE, keeping its space, and the regular
            // subtitle shows.
            if (!sponsor.getBoolean("hasLiveEvent")) {
                assertEquals(View.INVISIBLE, label.getVisibility());
                assertEquals(sponsor.getString("subtitle"), subtitle.getText().toString());
                continue;
            }
            live++;
            assertEquals(sponsor.getString("liveEventSubtitle"), subtitle.getText().toString());
            label.performClick();
            Intent event = shadowOf(a).getNextStartedActivity();
            assertEquals(LiveEventDetailActivity.class.getName(), event.getComponent().getClassName());
            assertEquals(sponsor.getInt("liveEventId"), ((GOLiveEvent) event.getParcelableExtra("event")).getId().intValue());
        }
        // At least one sponsor of each kind, so both branches ran.
        assertTrue(live > 0 && live < sponsors.length());
    }
}
