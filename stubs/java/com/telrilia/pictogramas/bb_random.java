/*
 * Stand-in for the Monkey X runtime's random module: a linear congruential generator on g_Seed.
 */
package com.telrilia.pictogramas;

class bb_random {
    static int g_Seed;

    /** A value in [low, high): never high itself, so the game can use it as an index. */
    static float g_Rnd2(float low, float high) {
        g_Seed = g_Seed * 1664525 + 1013904223;
        float r = ((g_Seed >>> 8) & 0xffffff) / 16777216.0f * (high - low) + low;
        return r < high ? r : low;
    }
}
