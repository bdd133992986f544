package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.ChallengeTypeFragment;
import com.callarix.vivefan.models.GOGame;

/**
 * Crear partida de un juego: en solitario, retando a un amigo o en reto público.
 */
public class ChallengeTypeActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return ChallengeTypeFragment.newInstance(getIntent().<GOGame>getParcelableExtra("game"));
    }
}
