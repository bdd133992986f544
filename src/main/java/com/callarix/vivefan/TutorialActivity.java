package com.callarix.vivefan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.callarix.vivefan.fragments.TutorialFragment;

/**
 * Tutorial de seis páginas. Al saltarlo en el primer uso sigue el paso de añadir amigos de
 * Facebook; abierto desde los ajustes ("fromSettings") solo se cierra.
 */
public class TutorialActivity extends GoPlayActivity {

    private static final int PAGES = 6;

    @Override
    protected boolean hasUp() {
        return false;
    }

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tutorial);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TutorialFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGES;
            }
        });

        findViewById(R.id.skipTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIntent().getBooleanExtra("fromSettings", false)) {
                    startActivity(new Intent(TutorialActivity.this, PreFBFriendsActivity.class));
                }
                finish();
            }
        });
    }
}
