/*
 * Top bar listening to an ObservableScrollView. Each scroll sets its background alpha to the
 * scroll as a fraction of the valve and reports when the valve is crossed. The valve is twice the
 * bar's height, or twice 48dp before the bar is laid out.
 */
package com.android.tiku.architect.common.ui.FadingTopBar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A bar over a scrolling page whose background fades in as the page scrolls up, fully shown once
 * the page has scrolled by the valve (twice the bar's height); the listener hears each crossing
 * of the valve.
 */
public class FadingTopBar extends RelativeLayout implements ObservableScrollView.OnScrollChangedListener {

    public interface OnReachValveListener {
        void onReachValve(boolean reached);
    }

    private OnReachValveListener mOnReachValveListener;
    /**
     * The last state reported; it starts false, so the first report comes only once the valve is
     * reached.
     */
    private boolean mReached;
    /**
     * Kept so setColor can apply the current fade to a new background.
     */
    private int mScrollY;

    public FadingTopBar(Context context) {
        super(context);
    }

    public FadingTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setObservableScrollView(ObservableScrollView scrollView) {
        scrollView.addOnScrollChangedListener(this);
        // Applies the current scroll at once instead of waiting for the first scroll.
        onScrollChanged(scrollView, scrollView.getScrollX(), scrollView.getScrollY());
    }

    public void setOnReachValveListener(OnReachValveListener listener) {
        mOnReachValveListener = listener;
    }

    /**
     * Sets the background colour; it shows as far as the page has scrolled.
     */
    public void setColor(int color) {
        // A new drawable starts opaque, so the fade is applied to it straight away.
        setBackground(new ColorDrawable(color));
        applyAlpha();
    }

    private int getValve() {
        // Before layout the height is 0, so 48dp stands in; at density 2 the valve is 192 pixels.
        int height = getHeight() > 0 ? getHeight() : (int) (48 * getResources().getDisplayMetrics().density);
        return 2 * height;
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int scrollX, int scrollY) {
        mScrollY = scrollY;
        applyAlpha();
        boolean reached = scrollY >= getValve();
        // The listener hears changes only, not every scroll step.
        if (reached != mReached) {
            mReached = reached;
            if (mOnReachValveListener != null) {
                mOnReachValveListener.onReachValve(reached);
            }
        }
    }

    private void applyAlpha() {
        Drawable background = getBackground();
        if (background != null) {
            // Example: bar 100 high, valve 200, scroll 50 gives 0.25, alpha 63; scroll 300 stays
            // at 255.
            float fraction = Math.min(1f, Math.max(0f, mScrollY / (float) getValve()));
            // mutate keeps the alpha from reaching other users of a shared drawable state.
            background.mutate().setAlpha((int) (255 * fraction));
        }
    }
}
