package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.SponsorDetailFragment;
import com.callarix.vivefan.models.GOSponsor;

/**
 * Detalle de un sponsor.
 */
public class SponsorDetailActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return SponsorDetailFragment.newInstance(getIntent().<GOSponsor>getParcelableExtra("sponsor"));
    }
}
