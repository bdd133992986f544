/*
 * Follows a new account's first run across screens built one by one from the intents the previous
 * screen started. It pages through all six tutorial pages and checks that each has step text and
 * that the last title matches. It skips the tutorial to the pre-friends step and checks both of
 * that step's exits: adding friends or going home. Finally it checks that Up on the friends list
 * finishes it and opens home. The helper next taps a view, requires the screen to finish, and
 * returns the intent of the screen it started.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run after a new account: the tutorial, skip, then the "add Facebook friends?" step. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void sixTutorialPagesSkipThenAddFriendsOrGoHome() throws Exception {
        // The false flag to signIn yields an intent that opens the tutorial here, unlike the
        // home-screen tests.
        FragmentActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, signIn(newFbId(), false)).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        String title = null;
        for (int page = 0; page < 6; page++) {
            pager.setCurrentItem(page);
            shadowOf(getMainLooper()).idle();
            // FragmentPagerAdapter tags each page's fragment as "android:switcher:<pager
            // id>:<position>", which is how the shown page's view is found.
            View shown = tutorial.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
            assertFalse(((TextView) shown.findViewById(R.id.stepText)).getText().toString().isEmpty());
            title = ((TextView) shown.findViewById(R.id.stepTitle)).getText().toString();
        }
        // Only the title of the last page, left in title after the loop, is checked.
        assertEquals("Gana y canjea premios", title);

        Intent step = next(tutorial, R.id.skipTutorial, PreFBFriendsActivity.class);
        Intent friends = next(Robolectric.buildActivity(PreFBFriendsActivity.class, step).setup().get(), R.id.goAddFriends, FBFriendListActivity.class);
        // A second PreFBFriendsActivity is built from the same intent, because the first one
        // finished when its button was tapped.
        next(Robolectric.buildActivity(PreFBFriendsActivity.class, step).setup().get(), R.id.skipStep, SponsorsActivity.class);

        // Up from the friends of the first run goes on to home.
        Activity list = Robolectric.buildActivity(FBFriendListActivity.class, friends).setup().get();
        // Lets the list's background loading finish before Up is pressed.
        afterAppTasks();
        // android.R.id.home is the id Android gives the action bar's Up button.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        assertEquals(SponsorsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the view; the screen closes and opens the next one, whose intent is returned. */
    private static Intent next(Activity screen, int view, Class<?> expected) {
        screen.findViewById(view).performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
