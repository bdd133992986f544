/*
 * Stand-in for the Monkey X runtime's math module: the absolute value the game uses.
 */
package com.telrilia.pictogramas;

class bb_math {
    static float g_Abs2(float x) {
        return Math.abs(x);
    }
}
