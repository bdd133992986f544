package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.SponsorsFragment;

/**
 * Pantalla principal: cabecera del usuario, juegos, actividad, amigos y ajustes.
 */
public class SponsorsActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return SponsorsFragment.newInstance();
    }

    @Override
    protected boolean hasUp() {
        return false;
    }
}
