/*
 * Stand-in for the Monkey X runtime's Image class (mojo graphics): a bitmap read from the game's
 * assets, cut into equal frames laid side by side, with a handle (the point drawn at x,y).
 */
package com.telrilia.pictogramas;

import android.graphics.Bitmap;

class c_Image {
    static int m_DefaultFlags;
    Bitmap m_surface;
    int m_width;
    int m_height;
    float m_tx;
    float m_ty;
    c_Frame[] m_frames;

    c_Image() {
    }

    final c_Image m_Image_new(Bitmap surface, int frameCount) {
        m_surface = surface;
        m_width = surface.getWidth() / frameCount;
        m_height = surface.getHeight();
        m_frames = new c_Frame[frameCount];
        for (int i = 0; i < frameCount; i++) {
            m_frames[i] = new c_Frame().m_Frame_new(i * m_width, 0);
        }
        return this;
    }

    public final int p_Width() {
        return m_width;
    }

    public final int p_Height() {
        return m_height;
    }

    public final int p_SetHandle(float tx, float ty) {
        m_tx = tx;
        m_ty = ty;
        return 0;
    }

    public final float p_HandleX() {
        return m_tx;
    }

    public final float p_HandleY() {
        return m_ty;
    }
}
