package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.RankingFragment;

/**
 * Ranking de amigos y global.
 */
public class RankingActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return RankingFragment.newInstance();
    }
}
