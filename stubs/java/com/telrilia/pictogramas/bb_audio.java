/*
 * Stand-in for the Monkey X runtime's audio module (mojo): loads and plays the game's sounds
 * through the gxtkAudio device.
 */
package com.telrilia.pictogramas;

class bb_audio {
    static gxtkAudio g_device;

    static int g_SetAudioDevice(gxtkAudio dev) {
        g_device = dev;
        return 0;
    }

    /** Null when the sound file is missing. */
    static c_Sound g_LoadSound(String path) {
        gxtkSample sample = g_device.LoadSample(path);
        if (sample == null) {
            return null;
        }
        return new c_Sound().m_Sound_new(sample);
    }

    /** Does nothing for a missing sound. */
    static int g_PlaySound(c_Sound sound, int channel, int flags) {
        if (sound != null && sound.m_sample != null) {
            g_device.PlaySample(sound.m_sample, channel, flags);
        }
        return 0;
    }
}
