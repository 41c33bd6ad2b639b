/*
 * Vertical layout of a top container, a drag thumb and a bottom container. Dragging the thumb
 * gives the top a fixed height, clamped so the thumb stays inside the layout, and the bottom takes
 * what is left. Removing or hiding the bottom gives the top the whole height again.
 * adjustTopAndBottom moves all three children by a running offset, and the drag handler subtracts
 * that offset so the top edge keeps following the finger.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A question screen split in two: the stem on top and, where the question has one, the answer
 * area below, with a thumb between them that the reader drags to move the split. Without a bottom
 * area the top takes the whole height.
 */
public class BaseQuestionLayout extends LinearLayout {

    protected ImageView mIvThumb;
    private FrameLayout mTopContainer;
    private FrameLayout mBottomContainer;
    /**
     * Kept so its height can be reported; hidenBottom keeps it, while setBottomLayout replaces or
     * clears it.
     */
    private View mBottomView;
    /** How far both areas are moved up or down, as for a soft keyboard. */
    private int mShift;

    public BaseQuestionLayout(Context context) {
        super(context);
        init();
    }

    public BaseQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTopContainer = new FrameLayout(getContext());
        mIvThumb = new ImageView(getContext());
        mBottomContainer = new FrameLayout(getContext());
        // Top and bottom both start at weight 1, an even split before any drag.
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mIvThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mIvThumb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events resize the top. Down and up are still consumed below, so the
                // thumb keeps getting the gesture.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Finger position within the layout, corrected for the shift, minus half the
                    // thumb. Example: raw Y 900, layout top on screen 200, shift -100, thumb 40
                    // gives 900 - 200 + 100 - 20 = 780.
                    setTopHeight((int) event.getRawY() - location[1] - mShift - mIvThumb.getHeight() / 2);
                }
                return true;
            }
        });
        // A new layout starts with no bottom area, thumb hidden and top full.
        setBottomLayout(null);
    }

    public void setTopLayout(View view) {
        mTopContainer.removeAllViews();
        if (view != null) {
            mTopContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Puts the answer area below the thumb; null removes it, and the top then fills the layout.
     */
    public void setBottomLayout(View view) {
        mBottomContainer.removeAllViews();
        mBottomView = view;
        if (view != null) {
            mBottomContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The thumb and bottom appear and disappear together.
        int visibility = view == null ? GONE : VISIBLE;
        mIvThumb.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
        // Only removal resets the top; a new bottom view keeps any height the user dragged.
        if (view == null) {
            fillTop();
        }
    }

    /**
     * Hides the answer area and its thumb; the top fills the layout.
     */
    public void hidenBottom() {
        mIvThumb.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
        fillTop();
    }

    private void fillTop() {
        LayoutParams params = (LayoutParams) mTopContainer.getLayoutParams();
        // Height 0 with weight 1 lets the top take all space left by its siblings; with them gone,
        // that is the whole layout.
        params.height = 0;
        params.weight = 1;
        mTopContainer.setLayoutParams(params);
    }

    private void setTopHeight(int height) {
        // The largest top height that still leaves the thumb visible.
        int max = getHeight() - mIvThumb.getHeight();
        LayoutParams params = (LayoutParams) mTopContainer.getLayoutParams();
        // Clamped to 0..max. Example: layout 1000, thumb 40, requested 1200 gives 960; a negative
        // request gives 0.
        params.height = Math.max(0, Math.min(height, max));
        // Weight 0 makes the exact height count; the bottom's weight then takes the rest.
        params.weight = 0;
        mTopContainer.setLayoutParams(params);
    }

    /**
     * Moves both areas by dy pixels (negative is up); a later call with the opposite amount puts
     * them back.
     */
    public void adjustTopAndBottom(int dy) {
        // The offset accumulates: -300 then +300 returns to 0.
        mShift += dy;
        for (int i = 0; i < getChildCount(); i++) {
            // Translation moves only the drawing, not the layout, which is why the drag handler
            // subtracts mShift.
            getChildAt(i).setTranslationY(mShift);
        }
    }

    /**
     * Top of the answer area in the window.
     */
    public int getBottomTop() {
        int[] location = new int[2];
        // Window coordinates, unlike the screen coordinates the drag handler uses.
        mBottomContainer.getLocationInWindow(location);
        return location[1];
    }

    public int getBottomContentViewHeight() {
        // 0 when no bottom view was set.
        return mBottomView == null ? 0 : mBottomView.getHeight();
    }
}
