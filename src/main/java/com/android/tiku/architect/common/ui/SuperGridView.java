/*
 * Makes the grid report the height of all its rows, so a scrolling parent scrolls it along with
 * everything else instead of the grid scrolling itself.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for use inside a scrolling parent.
 */
public class SuperGridView extends GridView {

    public SuperGridView(Context context) {
        super(context);
    }

    public SuperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a size too large to reach asks the grid for the height of every row; the
        // shift by two keeps that size inside the MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
