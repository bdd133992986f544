package com.callarix.vivefan;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.FBFriendListFragment;

/**
 * Amigos de Facebook que usan la app, y los contactos a los que invitar.
 */
public class FBFriendListActivity extends GoPlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the first run (no "mustFinish") the screens before are gone: Up goes on to home.
        mNavigateStack |= !getIntent().getBooleanExtra("mustFinish", false);
    }

    @Override
    protected Fragment createFragment() {
        return FBFriendListFragment.newInstance(getIntent().getBooleanExtra("mustFinish", false));
    }
}
