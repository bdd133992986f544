/*
 * Stand-in for the Monkey X runtime's input module (mojo): the left button (or first finger) hits
 * and place, read from the c_InputDevice.
 */
package com.telrilia.pictogramas;

class bb_input {
    static c_InputDevice g_device;

    static int g_SetInputDevice(c_InputDevice dev) {
        g_device = dev;
        return 0;
    }

    /** Presses of the button since the last update. */
    static int g_MouseHit(int button) {
        return g_device.p_KeyHit(c_InputDevice.KEY_LMB + button);
    }

    /** Device pixels of the game view. */
    static float g_MouseX() {
        return g_device.m__mouseX;
    }

    static float g_MouseY() {
        return g_device.m__mouseY;
    }
}
