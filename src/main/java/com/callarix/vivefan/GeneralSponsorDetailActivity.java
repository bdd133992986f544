package com.callarix.vivefan;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.GeneralSponsorDetailFragment;
import com.callarix.vivefan.models.GOLiveDetail;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.models.GOSponsorDetail;

/**
 * Página de detalle general: de un sponsor, de un evento en directo o las instrucciones de un juego.
 */
public class GeneralSponsorDetailActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        return GeneralSponsorDetailFragment.newInstance(intent.<GOSponsorDetail>getParcelableExtra("detail"),
                intent.<GOLiveDetail>getParcelableExtra("liveDetail"), intent.<GOSponsor>getParcelableExtra("sponsor"),
                intent.<GOLiveEvent>getParcelableExtra("liveEvent"));
    }
}
