/*
 * Stand-in for the Monkey X runtime's graphics module (mojo): the drawing state in a
 * c_GraphicsContext (matrix and its stack, colour, scissor) and the drawing calls the game makes,
 * carried out by the gxtkGraphics device. Each transform post-multiplies the current matrix, so
 * Translate then Scale maps a point p to t + s*p.
 */
package com.telrilia.pictogramas;

import android.graphics.Bitmap;

class bb_graphics {
    static c_GraphicsContext g_context;
    /** The device while a frame is being rendered, else null. */
    static gxtkGraphics g_renderDevice;
    static gxtkGraphics g_device;

    static int g_SetGraphicsDevice(gxtkGraphics dev) {
        g_device = dev;
        return 0;
    }

    /** Text is drawn by the game's own c_Font, so the font is only recorded. */
    static int g_SetFont(c_Image font, int firstChar) {
        g_context.m_font = font;
        g_context.m_firstChar = firstChar;
        return 0;
    }

    static int g_DeviceWidth() {
        return g_device.Width();
    }

    static int g_DeviceHeight() {
        return g_device.Height();
    }

    /** Every frame starts from the identity matrix, white, opaque and the whole device. */
    static int g_BeginRender() {
        g_renderDevice = g_device;
        g_context.m_matrixSp = 0;
        g_SetMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g_SetColor(255.0f, 255.0f, 255.0f);
        g_context.m_alpha = 1.0f;
        g_context.m_blend = 0;
        g_SetScissor(0.0f, 0.0f, (float) g_DeviceWidth(), (float) g_DeviceHeight());
        return 0;
    }

    static int g_EndRender() {
        g_renderDevice = null;
        return 0;
    }

    /** Loads a game image; null when the file is missing. */
    static c_Image g_LoadImage(String path, int frameCount, int flags) {
        Bitmap surface = g_device.LoadSurface(path);
        if (surface == null) {
            return null;
        }
        return new c_Image().m_Image_new(surface, frameCount);
    }

    static int g_Cls(float r, float g, float b) {
        g_renderDevice.Cls(r, g, b);
        return 0;
    }

    static int g_SetColor(float r, float g, float b) {
        g_context.m_color_r = r;
        g_context.m_color_g = g;
        g_context.m_color_b = b;
        if (g_renderDevice != null) {
            g_renderDevice.SetColor(r, g, b);
        }
        return 0;
    }

    /** A rectangle in device pixels, cut to the device; drawing stays inside it. */
    static int g_SetScissor(float x, float y, float w, float h) {
        float x0 = Math.max(x, 0.0f);
        float y0 = Math.max(y, 0.0f);
        float x1 = Math.min(x + w, (float) g_DeviceWidth());
        float y1 = Math.min(y + h, (float) g_DeviceHeight());
        g_context.m_scissor_x = x0;
        g_context.m_scissor_y = y0;
        g_context.m_scissor_width = Math.max(x1 - x0, 0.0f);
        g_context.m_scissor_height = Math.max(y1 - y0, 0.0f);
        if (g_renderDevice != null) {
            g_renderDevice.SetScissor(x0, y0, g_context.m_scissor_width, g_context.m_scissor_height);
        }
        return 0;
    }

    static int g_SetMatrix(float ix, float iy, float jx, float jy, float tx, float ty) {
        c_GraphicsContext c = g_context;
        c.m_ix = ix;
        c.m_iy = iy;
        c.m_jx = jx;
        c.m_jy = jy;
        c.m_tx = tx;
        c.m_ty = ty;
        c.m_matDirty = 1;
        return 0;
    }

    /** Post-multiplies: the new transform acts first, then the current one. */
    static int g_Transform(float ix, float iy, float jx, float jy, float tx, float ty) {
        c_GraphicsContext c = g_context;
        g_SetMatrix(c.m_ix * ix + c.m_jx * iy, c.m_iy * ix + c.m_jy * iy,
                c.m_ix * jx + c.m_jx * jy, c.m_iy * jx + c.m_jy * jy,
                c.m_ix * tx + c.m_jx * ty + c.m_tx, c.m_iy * tx + c.m_jy * ty + c.m_ty);
        return 0;
    }

    static int g_Translate(float x, float y) {
        return g_Transform(1.0f, 0.0f, 0.0f, 1.0f, x, y);
    }

    static int g_Scale(float x, float y) {
        return g_Transform(x, 0.0f, 0.0f, y, 0.0f, 0.0f);
    }

    /** Degrees, turning counter-clockwise on the screen. */
    static int g_Rotate(float angle) {
        double a = Math.toRadians(angle);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        return g_Transform(c, -s, s, c, 0.0f, 0.0f);
    }

    static int g_PushMatrix() {
        c_GraphicsContext c = g_context;
        float[] m = c.m_matrixStack;
        int sp = c.m_matrixSp;
        m[sp] = c.m_ix;
        m[sp + 1] = c.m_iy;
        m[sp + 2] = c.m_jx;
        m[sp + 3] = c.m_jy;
        m[sp + 4] = c.m_tx;
        m[sp + 5] = c.m_ty;
        c.m_matrixSp = sp + 6;
        return 0;
    }

    static int g_PopMatrix() {
        c_GraphicsContext c = g_context;
        int sp = c.m_matrixSp - 6;
        float[] m = c.m_matrixStack;
        g_SetMatrix(m[sp], m[sp + 1], m[sp + 2], m[sp + 3], m[sp + 4], m[sp + 5]);
        c.m_matrixSp = sp;
        return 0;
    }

    /** The frame with its handle at (x,y), under the current matrix. */
    static int g_DrawImage(c_Image image, float x, float y, int frame) {
        c_Frame f = image.m_frames[frame];
        g_context.p_Validate();
        g_renderDevice.DrawSurface2(image.m_surface, x - image.m_tx, y - image.m_ty, f.m_x, f.m_y, image.m_width, image.m_height);
        return 0;
    }

    /** Part of a frame, placed like g_DrawImage places the whole frame. */
    static int g_DrawImageRect(c_Image image, float x, float y, float srcX, float srcY, int srcWidth, int srcHeight, int frame) {
        c_Frame f = image.m_frames[frame];
        g_context.p_Validate();
        g_renderDevice.DrawSurface2(image.m_surface, x - image.m_tx, y - image.m_ty, (int) srcX + f.m_x, (int) srcY + f.m_y, srcWidth, srcHeight);
        return 0;
    }
}
