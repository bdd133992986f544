/*
 * Walks the first-run Facebook friends screen against the live backend. It seeds acceptance for
 * two app users, then checks that the list shows every app user and contact with exactly those two
 * ticked. It then changes three ticks and saves. Afterwards it checks the points bonus, the popup
 * counters, the request body logged under FriendsTaskManager, the backend's accepted set and a
 * saved preference flag. Closing the popup must lead to the home screen, and so must a later
 * sign-in. The test needs at least three app users for the account.
 */
package com.callarix.vivefan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.vivefan.networking.GOConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.callarix.vivefan.SignInTest.signInByItself;
import static com.callarix.vivefan.TestSupport.afterAppTasks;
import static com.callarix.vivefan.TestSupport.api;
import static com.callarix.vivefan.TestSupport.newFbId;
import static com.callarix.vivefan.TestSupport.signIn;
import static com.callarix.vivefan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Facebook friends of the first run: accept app users, invite contacts, then home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FBFriendListTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void acceptedAreCheckedSavingAndInvitingReachTheBackendThenHome() throws Exception {
        signIn(newFbId(), false);
        final JSONArray users = collection("friends/?force=true");
        final JSONArray contacts = collection("invitables/");
        // The first three app users take fixed roles: kept stays accepted, dropped is unticked
        // later, and added is ticked later.
        int kept = users.getJSONObject(0).getInt("friendUserId");
        int dropped = users.getJSONObject(1).getInt("friendUserId");
        int added = users.getJSONObject(2).getInt("friendUserId");
        // Pre-accepts kept and dropped so the screen must reflect backend state when it opens;
        // nonAccepted is sent empty.
        api("PUT", "friends/", new JSONObject().put("accepted", new JSONArray().put(kept).put(dropped)).put("nonAccepted", new JSONArray()));
        // Baseline points, used later to measure the invitation bonus.
        int points = api("GET", "user/", null).getJSONObject("content").getJSONObject("item").getInt("totalizatedPoints");

        Activity screen = Robolectric.buildActivity(FBFriendListActivity.class, new Intent(app, FBFriendListActivity.class)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.friendList);
        // Child 0 is a header row, so the count is one more than the users plus the contacts; row
        // i of the data sits at child 1 + i.
        waitUntil(() -> list.getChildCount() == 1 + users.length() + contacts.length());
        afterAppTasks();
        for (int i = 0; i < users.length() + contacts.length(); i++) {
            boolean user = i < users.length();
            JSONObject row = user ? users.getJSONObject(i) : contacts.getJSONObject(i - users.length());
            // Contacts get id 0, so the tick check below expects every contact row unticked.
            int id = user ? row.getInt("friendUserId") : 0;
            assertEquals(row.getString(user ? "screenName" : "name"), ((TextView) list.getChildAt(1 + i).findViewById(R.id.name)).getText().toString());
            assertEquals(id == kept || id == dropped, checkbox(list, i).isChecked());
        }

        // Row 1 unticks dropped, row 2 ticks added, and row users.length() ticks the first
        // contact.
        checkbox(list, 1).performClick();
        checkbox(list, 2).performClick();
        checkbox(list, users.length()).performClick();
        screen.findViewById(R.id.addFriends).performClick();
        final View popup = screen.findViewById(R.id.popup);
        waitUntil(() -> popup.getVisibility() == View.VISIBLE);
        afterAppTasks();

        JSONObject me = api("GET", "user/", null).getJSONObject("content").getJSONObject("item");
        // Exactly one contact was ticked, and the backend is expected to grant 10 points for it,
        // e.g. 120 becomes 130.
        assertEquals("only the one contact is invited", points + 10, me.getInt("totalizatedPoints"));
        assertEquals(String.valueOf(me.getInt("totalizatedPoints")), ((TextView) screen.findViewById(R.id.maxPoints)).getText().toString());
        assertEquals(String.valueOf(me.getInt("totalizatedRanking")), ((TextView) screen.findViewById(R.id.maxRank)).getText().toString());
        // The screen's save request is read back from the first log line of that tag, parsed as
        // JSON.
        JSONObject saved = new JSONObject(ShadowLog.getLogsForTag("FriendsTaskManager").get(0).msg);
        Set<Integer> others = ids(users, "friendUserId");
        // Every app user except kept and added must appear as nonAccepted, including dropped.
        others.removeAll(Arrays.asList(kept, added));
        assertEquals(new HashSet<Integer>(Arrays.asList(kept, added)), ids(saved.getJSONArray("accepted"), null));
        assertEquals(others, ids(saved.getJSONArray("nonAccepted"), null));
        assertEquals(new HashSet<Integer>(Arrays.asList(kept, added)), ids(collection("friends/?accepted=true"), "friendUserId"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(GOConfig.SPTAG_ADDED_FB_FRIENDS_PREVIOUSLY, false));

        screen.findViewById(R.id.closePopupBtn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(SponsorsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A fresh sign-in now routes straight to home instead of the first-run flow.
        assertEquals(SponsorsActivity.class.getName(), signInByItself().getComponent().getClassName());
    }

    private static CompoundButton checkbox(ListView list, int row) {
        return (CompoundButton) list.getChildAt(1 + row).findViewById(R.id.checkbox);
    }

    /**
     * With key null the array holds plain ints; otherwise each element is an object whose key
     * field is read. Duplicates collapse into the set.
     */
    private static Set<Integer> ids(JSONArray a, String key) throws Exception {
        Set<Integer> ids = new HashSet<Integer>();
        for (int i = 0; i < a.length(); i++) ids.add(key == null ? a.getInt(i) : a.getJSONObject(i).getInt(key));
        return ids;
    }

    /**
     * Unwraps content.collection from a GET response.
     */
    private static JSONArray collection(String path) throws Exception {
        return api("GET", path, null).getJSONObject("content").getJSONArray("collection");
    }
}
