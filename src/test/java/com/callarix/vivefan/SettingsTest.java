package com.callarix.vivefan;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab of the home screen: the notification switches and "how to" (usage conditions
 * and privacy: ContentsWebViewTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String[] KEYS = {"settingNotificationLiveEvent", "settingNotificationPrizes",
            "settingNotificationSponsors", "settingNotificationLiked"};

    /**
     * Opens the settings tab, scrolls its list to the row at position (0 the header, 1-4 the
     * switches, 5 the footer) and returns that row.
     */
    static View row(SponsorsActivity a, final int position) throws Exception {
        a.findViewById(R.id.settings).performClick();
        final ListView list = (ListView) a.findViewById(R.id.settingsList);
        list.setSelection(position);
        final View[] row = new View[1];
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the list lays out its rows
            row[0] = list.getChildAt(position - list.getFirstVisiblePosition());
            return row[0] != null;
        });
        return row[0];
    }

    static CheckBox box(SponsorsActivity a, int i) throws Exception {
        return (CheckBox) row(a, i + 1).findViewById(R.id.checkbox);
    }

    @Test
    public void switchesAreSavedAndShownSavedAndHowToReopensTheTutorial() throws Exception {
        ActivityController<SponsorsActivity> home = Robolectric.buildActivity(SponsorsActivity.class,
                TestSupport.signIn(TestSupport.newFbId(), true)).setup();
        SponsorsActivity a = home.get();
        final boolean[] wanted = new boolean[4];
        for (int i = 0; i < 4; i++) {
            wanted[i] = !box(a, i).isChecked() ^ i == 1;
            if (i != 1) box(a, i).performClick();
        }
        a.findViewById(R.id.feed).performClick();
        waitUntil(() -> {
            JSONObject me = HomeTest.me();
            for (int i = 0; i < 4; i++) if (me.getBoolean(KEYS[i]) != wanted[i]) return false;
            return true;
        });

        // Shown as saved when the tab opens again, also on a home screen made anew (turned phone).
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 4; i++) assertEquals(KEYS[i], wanted[i], box(a, i).isChecked());
            if (round == 0) a = home.recreate().get();
        }

        row(a, 0).findViewById(R.id.howTo).performClick();
        Intent tutorial = shadowOf(a).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        again.findViewById(R.id.skipTutorial).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
