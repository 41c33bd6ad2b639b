/*
 * Draws one dot per adapter page with the current one filled. It refreshes on page changes of the
 * pager it was last given. Size is measured from the dot count, and the row is drawn centred.
 */
package com.android.tiku.architect.common.ui.CircleIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled white and the others
 * half see-through.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private int mCount;
    private int mCurrent;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Dot radius 3dp and gap 8dp, converted to pixels once.
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Calling again with the same pager adds no second listener.
        if (mViewPager == viewPager) {
            // The same pager again: its adapter may be new, the listener is already in place.
            update();
            return;
        }
        mViewPager = viewPager;
        update();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A listener left on an earlier pager does nothing once another pager is set.
                if (viewPager == mViewPager) {
                    update();
                }
            }
        });
    }

    /**
     * Relayout as well as redraw, since a new count changes the measured width.
     */
    private void update() {
        // No adapter means no dots.
        mCount = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        mCurrent = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with 5 pages: radius 6, gap 16, so 5*12 + 4*16 = 124 pixels plus
        // padding.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize honours exact or at-most sizes from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        // The row is centred in the full width, without regard to padding.
        float x = (getWidth() - rowWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // 0x80 alpha draws the other dots half transparent white.
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
