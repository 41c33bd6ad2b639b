/*
 * A full-area error view with an image, a description text and a header bar that holds back, title
 * and right-button views. Every constructor calls init, which inflates and binds the views, labels
 * the back text and hides the header. Callers then chain the setters to fill in the message and
 * image, and use show to toggle the whole page.
 */
package com.android.tiku.architect.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class CryErrorPage extends RelativeLayout{
    @Bind(R.id.iv_error_page)
    ImageView mIvErrorPage;

    @Bind(R.id.tv_error_page_desc)
    TextView mTvErrorPageDesc;

    @Bind(R.id.rlyt_header)
    RelativeLayout mHeader;

    @Bind(R.id.tv_arrow_title)
    TextView tvArrowTitle;

    @Bind(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    @Bind(R.id.btn_title_right)
    Button btnTitleRight;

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

    @TargetApi(21)
    public CryErrorPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this page.
        // ButterKnife.bind needs that to find them; binding before inflating would fail the
        // required lookups.
        LayoutInflater.from(getContext()).inflate(provideLayout(), this, true);
        ButterKnife.bind(this);

        tvArrowTitle.setText(getResources().getString(R.string.back));
        mHeader.setVisibility(GONE);
    }

    /**
     * An override can supply another layout, but that layout must still contain every bound id.
     */
    protected int provideLayout() {
        return R.layout.view_common_error_layout;
    }

    public CryErrorPage setErrorDest(CharSequence msg) {
        mTvErrorPageDesc.setText(msg);
        return this;
    }

    public CryErrorPage setImageRes(int resId) {
        mIvErrorPage.setImageResource(resId);
        return this;
    }

    /**
     * Adds to the text already shown, for example after setErrorDest, instead of replacing it.
     */
    public CryErrorPage appendDest(String appendString) {
        mTvErrorPageDesc.append(appendString);

        return this;
    }

    public CryErrorPage showHeader(boolean show) {
        mHeader.setVisibility(show ? VISIBLE : GONE);

        return this;
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Only this view's own visibility is checked, unlike the platform version, which also requires
     * every ancestor to be visible.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A click registers on the error image only, not on the whole page area.
        mIvErrorPage.setOnClickListener(l);
    }

    public void setOnBackClickListener(OnClickListener l) {
        tvArrowTitle.setOnClickListener(l);
    }
}
