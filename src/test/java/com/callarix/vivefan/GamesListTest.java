/*
 * Checks how the games list routes a chosen game, depending on where it was opened from. Opened
 * from a friend's profile challenge, choosing game 5 starts ChallengeTypeActivity carrying the
 * game. Opened from a sponsor's Play button, it starts ChallengeTypeActivity2 carrying both the
 * game and that sponsor. A second test pauses the list before its games arrive and expects them
 * once it resumes. gamesList and sponsor are shared builders, and the @After hook drains app tasks
 * after each test.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOSponsor;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.MatchesTest.started;
import static com.callarix.vivefan.MatchesTest.tap;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.holdAppTasks;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The games list, from a friend's profile (its game opens ChallengeTypeActivity) and from a
 * sponsor's Play (its game opens ChallengeTypeActivity2 with that sponsor).
 */
@RunWith(RobolectricTestRunner.class)
public class GamesListTest {

    @After
    public void noTaskLeft() throws Exception {
        // Drains outstanding app tasks so work from one test does not run into the next.
        afterAppTasks();
    }

    @Test
    public void gameOpensFromAFriendsProfileOrWithTheSponsorItCameFrom() throws Exception {
        signIn(newFbId(), true);
        apiInTurn("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(2)));
        // Only friend id 2 and the leading flag carry data; the remaining fields are blanks or
        // zeros.
        Intent profile = new Intent().putExtra("friend", new GOFriend(true, 2, "", "", "", 0, 0, 0, "", "", ""));
        Activity friend = Robolectric.buildActivity(FriendDetailActivity.class, profile).setup().get();
        // The challenge button becomes clickable only once the profile has loaded, so the test
        // waits before tapping.
        waitUntil(() -> friend.findViewById(R.id.challengeBtn).isClickable());
        friend.findViewById(R.id.challengeBtn).performClick();
        Activity list = gamesList(started(friend));
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.gamesList);
        // The list must show exactly as many rows as the backend returns for bundle 0.
        JSONArray games = apiInTurn("GET", "games/?bundle=0", null).getJSONObject("content").getJSONArray("collection");
        assertEquals(games.length(), rows.getCount());
        tap(rows, g -> ((GOGame) g).getId() == 5);
        Intent game = started(list);
        assertEquals(ChallengeTypeActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Tenis", game.<GOGame>getParcelableExtra("game").getName());

        Activity sponsor = Robolectric.buildActivity(SponsorDetailActivity.class,
                new Intent().putExtra("sponsor", sponsor(1))).setup().get();
        // The Play button is looked up until it exists, since it is not found before the sponsor
        // screen has loaded.
        waitUntil(() -> sponsor.findViewById(R.id.playBtn) != null);
        sponsor.findViewById(R.id.playBtn).performClick();
        list = gamesList(started(sponsor));
        tap((AdapterView<?>) list.findViewById(R.id.gamesList), g -> ((GOGame) g).getId() == 5);
        game = started(list);
        assertEquals(ChallengeTypeActivity2.class.getName(), game.getComponent().getClassName());
        assertEquals("Tenis", game.<GOGame>getParcelableExtra("game").getName());
        // The sponsor passed in, id 1, must be handed on to the challenge screen.
        assertEquals(1, (int) game.<GOSponsor>getParcelableExtra("sponsor").getId());
    }

    @Test
    public void aListLeftBeforeItsGamesCameLoadsThemWhenBack() throws Exception {
        signIn(newFbId(), true);
        CountDownLatch hold = holdAppTasks();
        ActivityController<GamesListActivity> screen = Robolectric.buildActivity(GamesListActivity.class).setup();
        // Another screen comes on top before the games have come, and goes.
        screen.pause();
        hold.countDown();
        screen.resume();
        Activity list = screen.get();
        // Both conditions are needed: rows are present and the loading indicator is hidden.
        waitUntil(() -> ((AdapterView<?>) list.findViewById(R.id.gamesList)).getCount() > 0
                && list.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
    }

    static Activity gamesList(Intent intent) throws Exception {
        assertEquals(GamesListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(GamesListActivity.class, intent).setup().get();
        // Returns only once the list has at least one row, so callers can tap rows right away.
        waitUntil(() -> ((AdapterView<?>) list.findViewById(R.id.gamesList)).getCount() > 0);
        return list;
    }

    /** A sponsor as the home screen's sponsor pager holds it. */
    static GOSponsor sponsor(int id) throws Exception {
        JSONObject item = apiInTurn("GET", "sponsors/" + id, null).getJSONObject("content").getJSONObject("item");
        GOSponsor sponsor = new Gson().fromJson(item.toString(), GOSponsor.class);
        // Gson maps the plain fields; the live event id and subtitle come from the nested
        // currentLiveEvent object, or -1 and an empty string when it is absent.
        sponsor.setLiveEventId(item.has("currentLiveEvent") ? item.getJSONObject("currentLiveEvent").getInt("id") : -1);
        sponsor.setLiveEventSubtitle(item.has("currentLiveEvent") ? item.getJSONObject("currentLiveEvent").getString("title") : "");
        return sponsor;
    }
}
