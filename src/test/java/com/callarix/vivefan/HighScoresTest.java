/*
 * Signs in a new user, plays game 4 alone for a score of 95 using MatchesTest's helpers, and waits
 * for the end-of-match popup. It then opens high scores from the same screen and checks each row
 * against the list the backend returns for the game, in order. The rows are checked for rank and
 * name, score and date, and one of them must be the user's 95.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.database.UserDataSource;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.MatchesTest.gameScreen;
import static com.callarix.vivefan.MatchesTest.play;
import static com.callarix.vivefan.MatchesTest.started;
import static com.callarix.vivefan.TestSupport.apiInTurn;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The high scores of a game, from the game screen's button, after the user has played it.
 */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

    /**
     * Lets background work from the screens finish, so that it cannot run into the next test.
     */
    @After
    public void noTaskLeft() throws Exception {
        afterAppTasks();
    }

    @Test
    public void highScoresListTheBestScoresOfTheGame() throws Exception {
        signIn(newFbId(), true);
        String me = new UserDataSource(RuntimeEnvironment.getApplication()).getUser().getScreenName();
        ActivityController<ChallengeTypeActivity> screen = gameScreen(4);
        Activity a = screen.get();
        // Chooses to play alone before the game is launched.
        a.findViewById(R.id.chAlone).performClick();
        play(screen, started(a), "95");
        // The popup appears once the finished match has been reported, so the score is on the
        // backend before high scores are read.
        waitUntil(() -> a.findViewById(R.id.popup).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.highScores).performClick();
        Intent intent = started(a);
        assertEquals(HighScoresActivity.class.getName(), intent.getComponent().getClassName());
        Activity scores = Robolectric.buildActivity(HighScoresActivity.class, intent).setup().get();
        ListView rows = (ListView) scores.findViewById(R.id.highScores);
        // The rows load asynchronously, so the count is only compared once some have arrived.
        waitUntil(() -> rows.getCount() > 0);
        JSONArray best = apiInTurn("GET", "high-scores/game/4", null).getJSONObject("content").getJSONArray("collection");
        assertEquals(best.length(), rows.getCount());
        boolean mine = false;
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            String points = ((TextView) row.findViewById(R.id.points)).getText().toString();
            // Each name carries its 1-based rank, such as "1. " followed by the winner's name.
            assertEquals((i + 1) + ". " + best.getJSONObject(i).getJSONObject("winner").getString("name"), name);
            assertEquals(String.valueOf(best.getJSONObject(i).getInt("maxScore")), points);
            // The backend's moment is parsed and reformatted as day/month/year with hours and
            // minutes, the form the row shows.
            assertEquals(DateTime.parse(best.getJSONObject(i).getString("moment")).toString("dd/MM/yyyy HH:mm"),
                    ((TextView) row.findViewById(R.id.when)).getText().toString());
            // Names carry a rank prefix, so the user's own row is found by its ending.
            mine |= name.endsWith(me) && points.equals("95");
        }
        assertTrue(mine);
    }
}
