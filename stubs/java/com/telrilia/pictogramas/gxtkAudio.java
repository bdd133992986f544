/*
 * Stand-in for the Monkey X runtime's audio device: plays the game's sounds (assets) with Android's
 * SoundPool, one sound at a time on each channel.
 */
package com.telrilia.pictogramas;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

class gxtkAudio {
    final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    final int[] streams = new int[32];

    gxtkAudio() {
    }

    /** Loads a game sound; null when the file is missing or can't be read. */
    gxtkSample LoadSample(String path) {
        try {
            AssetFileDescriptor fd = MonkeyConfig.GLOBAL_ACTIVITY.getAssets().openFd("monkey/" + path);
            try {
                return new gxtkSample(pool.load(fd, 1));
            } finally {
                fd.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** A new sound on a channel stops the one playing there. */
    int PlaySample(gxtkSample sample, int channel, int flags) {
        if (streams[channel] != 0) {
            pool.stop(streams[channel]);
        }
        streams[channel] = pool.play(sample.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        return 0;
    }

    void Suspend() {
        pool.autoPause();
    }

    void Resume() {
        pool.autoResume();
    }

    void Release() {
        pool.release();
    }
}
