/*
 * Builds a centred TextView header in code, registers it as the parent's header view and adds it
 * at the top. The parent then reports every change of pull distance, and the header shows or hides
 * itself and switches its text at the refresh threshold.
 */
package com.android.tiku.architect.common.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The pull-to-refresh frame with a plain header over the content that tells whether letting go
 * refreshes.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 16dp in pixels, e.g. 32px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setPadding(0, padding, 0, padding);
        // Hidden until a pull, because the header sits untranslated over the content's top until
        // the parent first moves it.
        mHeaderText.setVisibility(View.INVISIBLE);
        // Set before inflated children exist, so the parent's content search in onFinishInflate
        // skips this view.
        mHeaderView = mHeaderText;
        addView(mHeaderText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void onOffsetChanged(int offset, int refreshOffset) {
        mHeaderText.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        // Uses the same threshold test that the parent applies on release, so the text matches
        // what letting go will do.
        mHeaderText.setText(offset >= refreshOffset ? "松开刷新" : "下拉刷新");
    }
}
