package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.LoginFragment;

/**
 * Pantalla de entrada: el login con Facebook, o el acceso directo con el usuario guardado.
 */
public class LoginActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return LoginFragment.newInstance();
    }

    @Override
    protected boolean hasUp() {
        return false;
    }
}
