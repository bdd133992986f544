package com.callarix.vivefan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.callarix.vivefan.fragments.MovistarTeamMemberFragment;
import com.callarix.vivefan.models.GOMovistarMember;

import java.util.ArrayList;

/**
 * Fichas de los miembros del equipo, una página por miembro, empezando por el elegido.
 */
public class MovistarTeamMemberActivity extends GoPlayActivity {

    private ViewPager mPager;

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_movistar_team_menber);

        final ArrayList<GOMovistarMember> members = getIntent().getParcelableArrayListExtra("members");
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MovistarTeamMemberFragment.newInstance(members, position);
            }

            @Override
            public int getCount() {
                // The team may not have loaded when the row was tapped.
                return members == null ? 0 : members.size();
            }
        });
        mPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    public void swipePagerTo(int position) {
        mPager.setCurrentItem(position);
    }
}
