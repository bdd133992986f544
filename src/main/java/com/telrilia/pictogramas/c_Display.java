/*
 * Fits a logical drawing area onto the device screen with one uniform scale and offset, kept in
 * static fields shared by all callers. m_Init must run first to compute the scale, origin, scissor
 * box and visible logical bounds, and to set the update rate. m_Update then runs once per frame:
 * it counts renders, refreshes m_fps each second and applies the translate, scale and scissor so
 * later drawing uses logical coordinates. m_GetX and m_GetY map device pixels back to those
 * logical coordinates.
 */
package com.telrilia.pictogramas;

class c_Display {
    static float m_d = 0.0f;
    static float m_dh = 0.0f;
    static float m_dw = 0.0f;
    static int m_fps = 0;
    static float m_h = 0.0f;
    static float m_hz = 0.0f;
    static int m_ini_ms = 0;
    static int m_milis = 0;
    static int m_old_ms = 0;
    static float m_ox = 0.0f;
    static float m_oy = 0.0f;
    static float m_realH = 0.0f;
    static float m_realW = 0.0f;
    static float m_realXMax = 0.0f;
    static float m_realXMin = 0.0f;
    static float m_realYMax = 0.0f;
    static float m_realYMin = 0.0f;
    static int m_renders = 0;
    static float m_s = 0.0f;
    static float m_scissorH = 0.0f;
    static float m_scissorW = 0.0f;
    static float m_scissorX = 0.0f;
    static float m_scissorY = 0.0f;
    static int m_secs = 0;
    static float m_w = 0.0f;

    c_Display() {
    }

    /**
     * The int cast truncates toward zero: with origin 100 and scale 1.5, device x 0 gives -66, not
     * -67.
     */
    public static int m_GetX(int x) {
        return (int) ((((float) x) - m_ox) / m_s);
    }

    public static int m_GetY(int y) {
        return (int) ((((float) y) - m_oy) / m_s);
    }

    public static int m_Init(float f_logicalWidth, float f_logicalHeight, float f_updateRate, int f_xori, int f_yori, boolean f_scissor) {
        m_w = f_logicalWidth;
        m_h = f_logicalHeight;
        m_hz = f_updateRate;
        m_dw = (float) bb_graphics.g_DeviceWidth();
        m_dh = (float) bb_graphics.g_DeviceHeight();
        // Uniform scale that fits the logical area inside the device
        float sx = m_dw / m_w;
        float sy = m_dh / m_h;
        if (sx > sy) {
            m_s = sy;
        } else {
            m_s = sx;
        }
        // Origin factors of -1 centre the scaled area: an 800x600 device with a 400x400 logical
        // area gives scale 1.5 and origin (100, 0).
        m_ox = (m_dw + ((m_w * m_s) * ((float) f_xori))) / 2.0f;
        m_oy = (m_dh + ((m_h * m_s) * ((float) f_yori))) / 2.0f;
        if (f_scissor) {
            m_scissorX = m_ox;
            m_scissorY = m_oy;
            // Removes the margin on both sides, so the example above gets a clip box 600 pixels
            // wide that matches the centred area.
            m_scissorW = m_dw - (m_ox * 2.0f);
            m_scissorH = m_dh - (m_oy * 2.0f);
        } else {
            m_scissorX = 0.0f;
            m_scissorY = 0.0f;
            m_scissorW = m_dw;
            m_scissorH = m_dh;
        }
        bb_app.g_SetUpdateRate((int) m_hz);
        m_old_ms = bb_app.g_Millisecs();
        m_ini_ms = m_old_ms;
        m_d = 1.0f;
        m_fps = (int) m_hz;
        // Visible area expressed in logical coordinates
        m_realXMin = (float) m_GetX(0);
        m_realYMin = (float) m_GetY(0);
        m_realXMax = (float) m_GetX((int) (m_dw - 1.0f));
        m_realYMax = (float) m_GetY((int) (m_dh - 1.0f));
        // Adds the span left of the origin to the span right of it; in the example, xMin is -66
        // and xMax is 466, so the width is 533.
        m_realW = (m_realXMax + bb_math.g_Abs2(m_realXMin)) + 1.0f;
        m_realH = (m_realYMax + bb_math.g_Abs2(m_realYMin)) + 1.0f;
        return 0;
    }

    public static int m_Update() {
        m_renders++;
        m_milis = bb_app.g_Millisecs() - m_ini_ms;
        // Each full second, the render count becomes m_fps and restarts from zero, and m_secs
        // counts the seconds passed.
        if (bb_app.g_Millisecs() - m_old_ms >= 1000) {
            m_old_ms = bb_app.g_Millisecs();
            m_fps = m_renders;
            m_renders = 0;
            m_d = m_hz / ((float) m_fps);
            m_secs++;
        }
        bb_graphics.g_Translate(m_ox, m_oy);
        bb_graphics.g_Scale(m_s, m_s);
        bb_graphics.g_SetScissor(m_scissorX, m_scissorY, m_scissorW, m_scissorH);
        m_d = 1.0f;
        return 0;
    }

    public static int m_Info(int y) {
        bb_graphics.g_SetColor(255.0f, 255.0f, 255.0f);
        bb_graphics.g_PushMatrix();
        bb_graphics.g_SetMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        bb_graphics.g_SetScissor(0.0f, 0.0f, m_dw, m_dh);
        bb_graphics.g_Scale((float) y, (float) y);
        bb_graphics.g_PopMatrix();
        return 0;
    }
}
