package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.SponsorMovistarDetailFragment;
import com.callarix.vivefan.models.GOSponsor;

/**
 * Equipo de un sponsor (detalle de tipo 4).
 */
public class SponsorMovistarDetailActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return SponsorMovistarDetailFragment.newInstance(getIntent().<GOSponsor>getParcelableExtra("sponsor"));
    }
}
