/*
 * Checks the cache clearing the application runs at startup by seeding its files directory and the
 * stored version code, then calling onCreate again and listing what is left. With a stored code of
 * 0, only e.jpg, notes and the sub directory with its file survive, and the code stored afterwards
 * is 1. With a stored code of 1, nothing is removed.
 */
package com.callarix.vivefan;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoPlayApplicationTest {

    private final GoPlayApplication app = (GoPlayApplication) RuntimeEnvironment.getApplication();

    /**
     * Creates seven top-level files plus a sub directory holding one file, then stores the given
     * version code. Afterwards it reruns startup and returns the sorted names left at the top
     * level.
     */
    private Set<String> startWithFiles(int storedVersionCode) throws IOException {
        File dir = app.getFilesDir();
        for (String name : new String[]{"a.wav", "b.plist", "c.zip", "d.png", "e.jpg", "intro.tar.zip", "notes"}) {
            new File(dir, name).createNewFile();
        }
        new File(dir, "sub").mkdir();
        new File(dir, "sub/f.png").createNewFile();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("goplay_past_version_code", storedVersionCode).commit();
        // The application has already started once under the runner, so startup is run again by
        // hand to act on the seeded state.
        app.onCreate();
        return new TreeSet<String>(Arrays.asList(dir.list()));
    }

    @Test
    public void newVersionDeletesTopLevelCachedFilesAndStoresTheCode() throws IOException {
        Set<String> left = startWithFiles(0);

        // Of the seven files and sub, only these three names remain, so the other five top-level
        // files were deleted.
        assertEquals(new TreeSet<String>(Arrays.asList("e.jpg", "notes", "sub")), left);
        // The file inside sub must survive, which shows the deletion does not descend into
        // subdirectories.
        assertEquals(true, new File(app.getFilesDir(), "sub/f.png").exists());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(1, prefs.getInt("goplay_past_version_code", -1));
    }

    @Test
    public void sameVersionKeepsTheFiles() throws IOException {
        // 8 is the seven seeded files plus the sub directory, so nothing was deleted when the
        // stored code already matched.
        assertEquals(8, startWithFiles(1).size());
    }
}
