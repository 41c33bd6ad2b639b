/*
 * Page counter shown as two text views, the current page and "/total". setTotalPage must come
 * before setCurrentIndex, because an index above the stored total is ignored.
 */
package com.android.tiku.pharmacist.common.ui.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

/**
 * 分页指示器
 */
public class PageIndexIndicator extends LinearLayout {

    private final String BACKSLASH = "/";
    private TextView mTvCurrent;
    private TextView mTvTotal;
    /**
     * Stays -1 until a positive total is set, so until then every positive index is rejected.
     */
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

    public PageIndexIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_page_indicator, this, true);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        setOrientation(HORIZONTAL);
    }

    public void setCurrentIndex(int current) {
        // Example: with total 5, index 6 is ignored. Passing the same index again skips a
        // redundant setText.
        if (current > mTotal || current == mCurrent) {
            return;
        }
        mCurrent = current;
        mTvCurrent.setText(String.valueOf(current));
    }

    public void setTotalPage(int total) {
        // A total of zero or less leaves the previous total and text unchanged.
        if (total > 0) {
            mTotal = total;
            mTvTotal.setText(BACKSLASH + total);
        }

    }

    public void reset() {
        // Only the counters are cleared, not the texts. Total 0 rejects any positive index until
        // setTotalPage. Current 0 lets index 1 be applied again.
        mTotal = 0;
        mCurrent = 0;
    }
}
