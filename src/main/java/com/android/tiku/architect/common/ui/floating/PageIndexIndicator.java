/*
 * Shows the page position as two texts: the current index, and the total prefixed with a slash.
 * The total must be set before the current index, because setCurrentIndex ignores any value
 * greater than the cached total. The two cached ints skip redundant updates, and reset clears them
 * so later calls are accepted again.
 */
package com.android.tiku.architect.common.ui.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

public class PageIndexIndicator extends LinearLayout {
    // 页面指引
    private TextView mTvCurrent;
    private TextView mTvTotal;

    /**
     * Prefixed to the total, so a total of 5 shows as "/5".
     */
    private final String BACKSLASH = "/";

    private int mTotal = -1;
    private int mCurrent = -1;

    public PageIndexIndicator(Context context) {
        super(context);
        init(context);
    }

    public PageIndexIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageIndexIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_page_indicator, this, true);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        setOrientation(HORIZONTAL);
    }

    /**
     * Updates the text only when the index is new and does not exceed the total. For example, with
     * total 3, setCurrentIndex(4) is ignored, and a second setCurrentIndex(2) changes nothing.
     */
    public void setCurrentIndex(int current) {
        if (current <= mTotal && current != mCurrent) {
            mCurrent = current;
            mTvCurrent.setText(String.valueOf(current));
        }
    }

    /**
     * Zero or negative totals are ignored, and the previous total and text stay in place.
     */
    public void setTotalPage(int total) {
        if (total > 0) {
            mTotal = total;
            mTvTotal.setText(BACKSLASH + total);
        }
    }

    /**
     * Clears only the cached numbers; the displayed texts stay until the next setTotalPage or
     * setCurrentIndex call.
     */
    public void reset() {
        // 保证再次回来的时候值会被设置成功
        mTotal = 0;
        mCurrent = 0;
    }
}
