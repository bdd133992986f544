package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.GamesListFragment;

/**
 * Lista de juegos.
 */
public class GamesListActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return GamesListFragment.newInstance(false);
    }
}
