package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.LiveEventsListFragment;
import com.callarix.vivefan.models.GOSponsor;

/**
 * Eventos en directo: todos, o los de un sponsor (todos, futuros o pasados según "event_type").
 */
public class LiveEventsListActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        GOSponsor sponsor = getIntent().getParcelableExtra("sponsor");
        return LiveEventsListFragment.newInstance(sponsor, sponsor != null ? getIntent().getIntExtra("event_type", 1) : null);
    }
}
