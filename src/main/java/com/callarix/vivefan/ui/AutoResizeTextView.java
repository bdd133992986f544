/*
 * Fits a TextView's text to its box by lowering the text size from a remembered maximum. Changes
 * to the text, the view's size or the set size raise mNeedsResize. onLayout then measures the
 * content area, and resizeText tries sizes one pixel apart, from the maximum down, until fits
 * accepts one or the 8 sp floor is reached. The chosen size goes through TextView's own setter, so
 * the maximum stays the one the last caller set.
 */
package com.callarix.vivefan.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits its bounds. The size set (in XML or through
 * setTextSize) is the largest size used; the text never goes below MIN_TEXT_SIZE sp.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;

    // Largest text size, in pixels
    private float mMaxTextSize;
    /**
     * Set by every change that can alter the fit; cleared only by a resize that actually ran.
     */
    private boolean mNeedsResize = false;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Whatever size the style or XML gave becomes the first maximum.
        mMaxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mMaxTextSize = getTextSize();
        mNeedsResize = true;
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mNeedsResize = true;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onSizeChanged runs inside layout(), so the onLayout call right after it sees the flag
        // without another request.
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || mNeedsResize) {
            // Compound padding includes any compound drawables, so only the area left for the text
            // is measured.
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
            resizeText(width, height);
        }
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        // Nothing to fit before the first layout or without text
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || mMaxTextSize <= 0) {
            return;
        }
        // Cleared only here: an early return keeps the flag, so a later layout that has a size and
        // text retries.
        mNeedsResize = false;
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Steps of one pixel: from 48 px with an 8 sp floor of 16 px at density 2, at most 32
        // smaller sizes are measured.
        while (size > minSize && !fits(text, paint, width, height)) {
            size = Math.max(size - 1, minSize);
            paint.setTextSize(size);
        }
        // This class's override would also take the shrunk size as the new maximum and set
        // mNeedsResize again.
        if (size != getTextSize()) {
            // super keeps mMaxTextSize as set by the caller
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private boolean fits(CharSequence text, TextPaint paint, int width, int height) {
        // A single word wider than the view does not fit even if the lines would
        String[] words = text.toString().split("\\s+");
        for (String word : words) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Zero, negative and Integer.MAX_VALUE count as no line limit.
        if (getMaxLines() > 0 && getMaxLines() != Integer.MAX_VALUE && layout.getLineCount() > getMaxLines()) {
            return false;
        }
        // The height includes the line spacing and font padding the view itself uses.
        return layout.getHeight() <= height;
    }
}
