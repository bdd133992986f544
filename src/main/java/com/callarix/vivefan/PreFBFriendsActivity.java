package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.PreFBFriendsFragment;

/**
 * Paso del primer uso que ofrece añadir amigos de Facebook.
 */
public class PreFBFriendsActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return PreFBFriendsFragment.newInstance();
    }

    @Override
    protected boolean hasUp() {
        return false;
    }
}
