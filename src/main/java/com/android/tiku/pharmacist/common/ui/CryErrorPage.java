/*
 * Error page view that inflates a common error layout into itself and binds its image, description
 * and clickable container through ButterKnife. The description setters return this so calls can be
 * chained: setErrorDest(a).appendDest(b) shows a followed by b. show toggles visibility, and
 * isShown is redefined to check only this view's own visibility.
 */
package com.android.tiku.pharmacist.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * 错误页面
 */
public class CryErrorPage extends RelativeLayout {
    @Bind(R.id.iv_error_page) ImageView mIvErrorPage;
    @Bind(R.id.tv_error_page_desc) TextView mTvErrorPageDesc;
    @Bind(R.id.llyt_error_page) LinearLayout mLlytErrorPage;

    public CryErrorPage(Context context) {
        super(context);
        init();
    }

    public CryErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CryErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CryErrorPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflation has to come before bind, because ButterKnife looks up the bound ids among the
     * children that were just attached.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_error_layout, this, true);
        ButterKnife.bind(this);
    }

    //-----------------------------------------------------------------------------
    // setter

    public CryErrorPage setErrorDest(String msg) {
        mTvErrorPageDesc.setText(msg);
        return this;
    }

    public CryErrorPage appendDest(String msg) {
        mTvErrorPageDesc.append(msg);
        return this;
    }

    public void show(boolean b) {
        setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * View.isShown also requires every ancestor to be visible, but this version checks only this
     * view's own flag, so it can return true while a parent is hidden.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * The listener goes to the inner container instead of this view, so only taps on that area
     * trigger it. This call leaves the rest of the page without a listener.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mLlytErrorPage.setOnClickListener(onClickListener);
    }

}
