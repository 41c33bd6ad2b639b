/*
 * A RelativeLayout whose height follows from its width in portrait mode. setMode stores the mode
 * and asks for a new layout. onMeasure then swaps in an exact height of width * 9 / 16 for
 * portrait. onSizeChanged tells the listener after any change of size, including one caused by
 * switching modes.
 */
package com.android.tiku.architect.common.ui.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The box the video player sits in: in mode 1 (portrait) as high as 9/16 of its width, in mode 0
 * (full screen) as large as its parent gives; its listener hears each change of size.
 */
public class VitamioLayout extends RelativeLayout {

    public static final int MODE_FULL_SCREEN = 0;
    public static final int MODE_PORTRAIT = 1;

    public interface OnSizeChangeListener {
        void onSizeChange();
    }

    /**
     * Portrait by default; any value other than MODE_PORTRAIT leaves the parent's measure specs as
     * they are.
     */
    private int mMode = MODE_PORTRAIT;
    private OnSizeChangeListener mOnSizeChangeListener;

    public VitamioLayout(Context context) {
        super(context);
    }

    public VitamioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VitamioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mOnSizeChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMode == MODE_PORTRAIT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math rounds down: a width of 1080 gives 1080 * 9 / 16 = 607. The height spec
            // from the parent is ignored.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after the new size is set, so the listener can read getWidth and getHeight.
        if (mOnSizeChangeListener != null) {
            mOnSizeChangeListener.onSizeChange();
        }
    }
}
