package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.FBFriendListFragment;

/**
 * Amigos de Facebook que usan la app, y los contactos a los que invitar.
 */
public class FBFriendListActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return FBFriendListFragment.newInstance(getIntent().getBooleanExtra("mustFinish", false));
    }
}
