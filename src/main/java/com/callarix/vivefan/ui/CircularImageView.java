/*
 * Draws the view's drawable as a filled circle inside the padded area. onDraw turns the drawable
 * into a bitmap and reserves room for the shadow. It paints an optional disc for the border and
 * shadow, then draws the image through a BitmapShader scaled so the bitmap's shorter side spans
 * the inner circle. Border and shadow settings are read once in the constructor, and the disc's
 * paint carries both the border colour and the shadow.
 */
package com.callarix.vivefan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.callarix.vivefan.R;

/**
 * ImageView that draws a circular crop of whatever drawable it holds (bitmap, resource or
 * placeholder), centred and scaled to fill the circle, with an optional border and shadow
 * (styleable CircularImageView: border, border_width, border_color, shadow).
 */
public class CircularImageView extends ImageView {

    private boolean mBorder;
    private int mBorderWidth;
    private boolean mShadow;

    /**
     * The image paint gets a new shader on each draw; the disc paint keeps the constructor's
     * settings.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle, 0);
        float density = context.getResources().getDisplayMetrics().density;
        mBorder = a.getBoolean(R.styleable.CircularImageView_border, false);
        // The default border is 2 dp, in whole pixels.
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircularImageView_border_width, (int) (2 * density));
        mBorderPaint.setColor(a.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
        mShadow = a.getBoolean(R.styleable.CircularImageView_shadow, false);
        a.recycle();

        mBorderPaint.setStyle(Paint.Style.FILL);
        if (mShadow) {
            // The shadow is drawn by the border disc, below the image
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // A 4 dp blur, offset 2 dp downward, in half-opaque black.
            mBorderPaint.setShadowLayer(4 * density, 0, 2 * density, Color.argb(128, 0, 0, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even the border.
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // 6 dp is kept free on each side for the blur and its offset.
        int shadowSpace = mShadow ? (int) (6 * getResources().getDisplayMetrics().density) : 0;
        // Example: a 100 x 80 content area at density 2 with a shadow gives 40 - 12 = 28 px.
        float radius = Math.min(width, height) / 2f - shadowSpace;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        if (mBorder || mShadow) {
            // The disc fills the full radius and the image is painted over it. With a border only
            // a ring of mBorderWidth stays visible; with only a shadow the disc is fully covered.
            canvas.drawCircle(cx, cy, radius, mBorderPaint);
        }
        float imageRadius = mBorder ? radius - mBorderWidth : radius;
        if (imageRadius <= 0) {
            return;
        }

        // Centre-crop the bitmap into the circle's square
        float scale = (2 * imageRadius) / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 200 x 100 bitmap in a circle of radius 50 scales by 100 / 100 = 1. It is then
        // shifted so its middle 100 x 100 square sits under the circle.
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP never takes effect here, because the circle does not reach past the scaled,
        // centred bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, imageRadius, mPaint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size are rasterised at the view's size, never below 1 px,
        // since createBitmap rejects zero sizes.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
