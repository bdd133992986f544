/*
 * Stand-in for the Monkey X runtime's graphics device: draws with android.graphics.Canvas into a
 * bitmap the size of the game view, which the view shows. Images come from the game's assets.
 */
package com.telrilia.pictogramas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

class gxtkGraphics {
    /** The game view, set by the host before the game starts. */
    static ImageView view;

    Bitmap frame;
    Canvas canvas;
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    final Matrix matrix = new Matrix();
    final Rect src = new Rect();
    final RectF dst = new RectF();
    int clipSave;

    gxtkGraphics() {
    }

    int Width() {
        return view.getWidth();
    }

    int Height() {
        return view.getHeight();
    }

    /** Starts a frame on a cleared bitmap of the view's size; 1 means render normally. */
    int BeginRender() {
        int w = Math.max(Width(), 1);
        int h = Math.max(Height(), 1);
        if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
            frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(frame);
            view.setImageBitmap(frame);
        }
        frame.eraseColor(Color.BLACK);
        clipSave = canvas.save();
        return 1;
    }

    void EndRender() {
        canvas.restoreToCount(clipSave);
        view.invalidate();
    }

    void DiscardGraphics() {
        frame = null;
        canvas = null;
    }

    void SetMatrix(float ix, float iy, float jx, float jy, float tx, float ty) {
        matrix.setValues(new float[]{ix, jx, tx, iy, jy, ty, 0.0f, 0.0f, 1.0f});
        canvas.setMatrix(matrix);
    }

    /** Images are tinted by the colour; white leaves them as they are. */
    void SetColor(float r, float g, float b) {
        int c = Color.rgb((int) r, (int) g, (int) b);
        paint.setColorFilter(c == Color.WHITE ? null : new PorterDuffColorFilter(c, PorterDuff.Mode.MULTIPLY));
    }

    void SetScissor(float x, float y, float w, float h) {
        canvas.restoreToCount(clipSave);
        clipSave = canvas.save();
        canvas.setMatrix(null);
        canvas.clipRect(x, y, x + w, y + h);
        canvas.setMatrix(matrix);
    }

    /** Fills the scissor area. */
    void Cls(float r, float g, float b) {
        canvas.drawColor(Color.rgb((int) r, (int) g, (int) b));
    }

    void DrawSurface2(Bitmap surface, float x, float y, int srcX, int srcY, int srcW, int srcH) {
        src.set(srcX, srcY, srcX + srcW, srcY + srcH);
        dst.set(x, y, x + srcW, y + srcH);
        canvas.drawBitmap(surface, src, dst, paint);
    }

    /** Decodes a game image; null when the file is missing. */
    Bitmap LoadSurface(String path) {
        try {
            InputStream in = bb_app.g__open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
