package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.BadgesFragment;

/**
 * Insignias del usuario.
 */
public class BadgesActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return BadgesFragment.newInstance();
    }
}
