/*
 * Stand-in for AndroidSlidingUpPanel 1.x's SlidingUpPanelLayout (the served 3.x has another API).
 * The first child fills the layout; the second is a panel at the bottom that shows collapsedHeight
 * when collapsed and its whole height when expanded. It moves only through expandPane and
 * collapsePane (no dragging), telling the listener.
 */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sothree.slidinguppanel.library.R;

/**
 * Moves are instant: move flips mExpanded, requests a layout and gives one onPanelSlide offset of
 * 0 or 1 at once, unlike the library, which animates the slide and reports offsets along the way;
 * onPanelAnchored is never called.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);
    }

    private final int mCollapsedHeight;
    private boolean mSlidingEnabled = true;
    private boolean mTransparent;
    private float mAnchorPoint = 1f;
    private int mCoveredFadeColor;
    private PanelSlideListener mListener;
    private boolean mExpanded;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        mCollapsedHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_collapsedHeight,
                (int) (68 * getResources().getDisplayMetrics().density));
        a.recycle();
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setIsTransparent(boolean transparent) {
        mTransparent = transparent;
        requestLayout();
    }

    public void setAnchorPoint(float anchorPoint) {
        mAnchorPoint = anchorPoint;
    }

    /**
     * Only stored and never read, as are the anchor point and the sliding switch; unlike the
     * library, the stub draws no fade over the covered view.
     */
    public void setCoveredFadeColor(int color) {
        mCoveredFadeColor = color;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    public boolean expandPane() {
        return move(true);
    }

    public boolean collapsePane() {
        return move(false);
    }

    private boolean move(boolean expand) {
        if (mExpanded == expand || getChildCount() < 2) return false;
        mExpanded = expand;
        requestLayout();
        View panel = getChildAt(1);
        if (mListener != null) {
            mListener.onPanelSlide(panel, expand ? 1f : 0f);
            if (expand) mListener.onPanelExpanded(panel);
            else mListener.onPanelCollapsed(panel);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 && !mTransparent ? height - mCollapsedHeight : height;
            LayoutParams lp = child.getLayoutParams();
            int heightSpec = i == 1 && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, height), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(childHeight, i == 1 ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = 0;
            if (i == 1) {
                top = height - (mExpanded ? child.getMeasuredHeight() : mCollapsedHeight);
            }
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
        }
    }
}
