package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.PrizesFragment;

/**
 * Premios y su canje.
 */
public class PrizesActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return PrizesFragment.newInstance();
    }
}
