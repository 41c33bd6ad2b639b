/*
 * Draws a bar one page wide under a ViewPager, placed at the current page plus the fraction
 * dragged. setViewPager makes this view the pager's page listener. The three page callbacks update
 * mCurrentPage, mPositionOffset and mScrollState, redraw, and then pass each event on to an
 * optional listener. onDraw reads the page count from the pager's adapter each time, so
 * notifyDataSetChanged only has to redraw.
 */
package com.android.tiku.architect.common.ui.PagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the current page's share of the width, sliding along as the pager is dragged. With
 * fades on, the line shows only while the pager moves.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True by default: the bar is drawn only while the pager is being dragged or is settling.
     */
    private boolean mFades = true;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPositionOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF33B5E5);
    }

    public void setSelectedColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setFades(boolean fades) {
        mFades = fades;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, so the indicator is never added twice as its
        // listener.
        if (mViewPager == view) {
            return;
        }
        // Unhooks the old pager so its scrolling no longer moves this bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Takes the pager's page now, since no page event comes until the pager moves.
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            // mCurrentPage is set below as well, so the bar is placed even when no pager is
            // attached.
            mViewPager.setCurrentItem(item);
        }
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept; a new call replaces it.
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge and positionOffset the share of the next page
        // showing, so the bar slides between the two.
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While scrolling, onPageScrolled already places the bar; setting the page here mid-scroll
        // would make the bar jump ahead before the drag ends.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Nothing is drawn with no pages, which also avoids dividing by zero, or while the pager
        // is still with fades on.
        if (count == 0 || (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE)) {
            return;
        }
        // Example: width 320 with 10 padding each side and 3 pages gives 100 per page; page 1 with
        // offset 0.5 puts the bar from 160 to 260.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }
}
