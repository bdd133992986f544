/*
 * Stand-in for the Monkey X runtime's input device (mojo): keeps which keys are down and how often
 * each was hit since the last update, from the key, mouse and touch events the host delivers. A
 * touch of the first finger also counts as the left mouse button, and its place is the mouse's.
 */
package com.telrilia.pictogramas;

class c_InputDevice {
    static final int KEY_LMB = 1;
    static final int KEY_TOUCH0 = 0x180;

    final boolean[] m__keyDown = new boolean[512];
    final int[] m__keyHit = new int[512];
    float m__mouseX;
    float m__mouseY;

    c_InputDevice() {
    }

    public final c_InputDevice m_InputDevice_new() {
        return this;
    }

    public final int p_BeginUpdate() {
        return 0;
    }

    /** Hits are seen during one update only. */
    public final int p_EndUpdate() {
        java.util.Arrays.fill(m__keyHit, 0);
        return 0;
    }

    final void p_KeyDown(int key) {
        if (key > 0 && key < 512 && !m__keyDown[key]) {
            m__keyDown[key] = true;
            m__keyHit[key] += 1;
        }
    }

    final void p_KeyUp(int key) {
        if (key > 0 && key < 512) {
            m__keyDown[key] = false;
        }
    }

    /** Events 1 key down, 2 key up; 3 (a character) is not kept. */
    public final int p_KeyEvent(int event, int data) {
        if (event == 1) {
            p_KeyDown(data);
        } else if (event == 2) {
            p_KeyUp(data);
        }
        return 0;
    }

    /** Events 4 down, 5 up, 6 move; data is the button. */
    public final int p_MouseEvent(int event, int data, float x, float y) {
        if (event == 4) {
            p_KeyDown(KEY_LMB + data);
        } else if (event == 5) {
            p_KeyUp(KEY_LMB + data);
        }
        m__mouseX = x;
        m__mouseY = y;
        return 0;
    }

    /** Events 7 down, 8 up, 9 move; data is the finger, x and y are view pixels. */
    public final int p_TouchEvent(int event, int data, float x, float y) {
        if (data < 0 || data >= 32) {
            return 0;
        }
        if (event == 7) {
            p_KeyDown(KEY_TOUCH0 + data);
            if (data == 0) {
                p_KeyDown(KEY_LMB);
            }
        } else if (event == 8) {
            p_KeyUp(KEY_TOUCH0 + data);
            if (data == 0) {
                p_KeyUp(KEY_LMB);
            }
            return 0;
        }
        if (data == 0) {
            m__mouseX = x;
            m__mouseY = y;
        }
        return 0;
    }

    /** The host sends no motion (accelerometer) events and the game reads none. */
    public final int p_MotionEvent(int event, int data, float x, float y, float z) {
        return 0;
    }

    final int p_KeyHit(int key) {
        return m__keyHit[key];
    }
}
