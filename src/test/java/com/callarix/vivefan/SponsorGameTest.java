package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.models.GOSponsorDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.callarix.vivefan.GamesListTest.gamesList;
import static com.callarix.vivefan.GamesListTest.sponsor;
import static com.callarix.vivefan.MatchesTest.backend;
import static com.callarix.vivefan.MatchesTest.started;
import static com.callarix.vivefan.MatchesTest.tap;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * ChallengeTypeActivity2, the game screen reached from a sponsor's Play: the sponsor panel and
 * each game's instructions page.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorGameTest {

    @Test
    public void sponsorPanelAndEachGamesInstructions() throws Exception {
        signIn(newFbId(), true);
        GOSponsor sponsor = sponsor(1);
        Activity detail = Robolectric.buildActivity(SponsorDetailActivity.class, new Intent().putExtra("sponsor", sponsor)).setup().get();
        waitUntil(() -> detail.findViewById(R.id.playBtn) != null);
        detail.findViewById(R.id.playBtn).performClick();
        Activity list = gamesList(started(detail));
        AdapterView<?> games = (AdapterView<?>) list.findViewById(R.id.gamesList);

        int[][] instructions = {{5, 34}, {3, 35}, {4, 36}, {1, 37}, {6, 100}};
        for (int[] game : instructions) {
            tap(games, g -> ((GOGame) g).getId() == game[0]);
            Activity screen = Robolectric.buildActivity(ChallengeTypeActivity2.class, started(list)).setup().get();
            waitUntil(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
            if (game[0] == 5) {
                assertEquals("Tenis", title(screen));
                WebView description = (WebView) screen.findViewById(R.id.txtEvent);
                assertEquals(sponsor.getDescription(), shadowOf(description).getLastLoadDataWithBaseURL().data);
                assertEquals(sponsor.getSocialPrettyUrl(), ((TextView) screen.findViewById(R.id.url)).getText().toString());
                AdapterView<?> info = (AdapterView<?>) screen.findViewById(R.id.sponsorInfoList);
                int details = backend("GET", "sponsor-details/sponsor/1", null).getJSONObject("content").getJSONArray("collection").length();
                assertEquals(details + 2, info.getCount());
            }
            screen.findViewById(R.id.btnInstrucciones).performClick();
            Intent page = started(screen);
            assertEquals(GeneralSponsorDetailActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(game[1], (int) page.<GOSponsorDetail>getParcelableExtra("detail").getId());
            if (game[0] == 5) {
                Activity help = Robolectric.buildActivity(GeneralSponsorDetailActivity.class, page).setup().get();
                WebView text = (WebView) help.findViewById(R.id.description);
                waitUntil(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
                assertEquals("Instrucciones", title(help));
                assertEquals(backend("GET", "sponsor-details/34", null).getJSONObject("content").getJSONObject("item")
                        .getString("description"), shadowOf(text).getLastLoadDataWithBaseURL().data);
            }
        }
    }

    static String title(Activity a) {
        View bar = ((ActionBarActivity) a).getSupportActionBar().getCustomView();
        return ((TextView) bar.findViewById(R.id.mytext)).getText().toString();
    }
}
