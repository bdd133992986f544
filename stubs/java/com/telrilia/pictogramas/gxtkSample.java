/*
 * Stand-in for the Monkey X runtime's audio sample: a sound loaded into gxtkAudio's SoundPool.
 */
package com.telrilia.pictogramas;

class gxtkSample {
    final int soundId;

    gxtkSample(int soundId) {
        this.soundId = soundId;
    }
}
