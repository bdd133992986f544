/*
 * Stand-in for the Monkey X runtime (mojo app module) of the pictogramas game: the running app and
 * its delegate, the update rate the host loop follows, the clock, the date and text read from the
 * game's assets (under assets/monkey/).
 */
package com.telrilia.pictogramas;

import android.content.res.AssetManager;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

class bb_app {
    static c_App g__app;
    /** Set by c_App.m_App_new; the host (MonkeyGame) drives the game through it. */
    static c_GameDelegate g__delegate;
    /** Updates per second the host loop runs at; 0 until the game sets it. */
    static int g__updateRate;

    /** Opens a game file: the path the game names, under assets/monkey/. */
    static InputStream g__open(String path) throws IOException {
        AssetManager assets = MonkeyConfig.GLOBAL_ACTIVITY.getAssets();
        return assets.open("monkey/" + path);
    }

    /** {year, month 1-12, day, hour, minute, second, millisecond} of now. */
    static int[] g_GetDate2() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND)};
    }

    /** The whole text of a game file, or "" when it is missing. */
    static String g_LoadString(String path) {
        try {
            InputStream in = g__open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /** Milliseconds of the device's monotonic clock (the one the main looper runs on). */
    static int g_Millisecs() {
        return (int) SystemClock.uptimeMillis();
    }

    static int g_SetUpdateRate(int hz) {
        g__updateRate = hz;
        return 0;
    }
}
