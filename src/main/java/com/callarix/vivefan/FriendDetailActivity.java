package com.callarix.vivefan;

import android.support.v4.app.Fragment;

import com.callarix.vivefan.fragments.FriendDetailFragment;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOUser;

/**
 * Perfil de otro usuario.
 */
public class FriendDetailActivity extends GoPlayActivity {

    @Override
    protected Fragment createFragment() {
        return FriendDetailFragment.newInstance(getIntent().<GOFriend>getParcelableExtra("friend"),
                getIntent().<GOUser>getParcelableExtra("user"), getIntent().getBooleanExtra("showBadge", false));
    }
}
