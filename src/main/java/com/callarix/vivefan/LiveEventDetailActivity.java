package com.callarix.vivefan;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.callarix.vivefan.fragments.LiveEventDetailFragment;
import com.callarix.vivefan.models.GOLiveEvent;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * Detalle de un evento en directo.
 */
public class LiveEventDetailActivity extends GoPlayActivity {

    private static final String TAG = LiveEventDetailActivity.class.getSimpleName();

    @Override
    protected Fragment createFragment() {
        return LiveEventDetailFragment.newInstance(getIntent().<GOLiveEvent>getParcelableExtra("event"));
    }

    /**
     * Publica el evento en el muro de Facebook.
     */
    public void publisFBFeed(Feed feed) {
        SimpleFacebook.getInstance(this).publish(feed, true, new OnPublishListener() {
            @Override
            public void onComplete(String postId) {
                Log.i(TAG, "Published " + postId);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e(TAG, "Publish failed", throwable);
            }

            @Override
            public void onFail(String reason) {
                Log.w(TAG, reason);
            }
        });
    }
}
