/*
 * Shows the load-more footer: it inflates its layout, starts hidden and transparent, then switches
 * between a loading state (spinner and loading text) and two end states (icon and message). In the
 * failure state the footer registers itself as its own click listener. A tap then asks the
 * attached PtrFrameLayout to load again and switches back to the loading look. setPtrFrameLayout
 * has to be called before any tap reaches onClick, because onClick uses that field directly.
 */
package com.android.tiku.architect.common.ui.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.architect.utils.LogUtils;

/**
 * LoadMore View
 */
public class PtrDefaultFooter extends RelativeLayout implements PtuUIHandler, View.OnClickListener{
    private ImageView mIvLoadFailure;
    private ProgressBar mPbarLoading;
    private TextView mTvText;
    private PtrFrameLayout mPtrFrameLayout;

    public PtrDefaultFooter(Context context) {
        super(context);
        initView();
    }

    public PtrDefaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrDefaultFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_default_footer, this);
        mIvLoadFailure = (ImageView) findViewById(R.id.upload_default);
        mPbarLoading = (ProgressBar) findViewById(R.id.progress);
        mTvText = (TextView) findViewById(R.id.tv_refresh);
        setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden; PtrDefaultHandler.checkContentCanShowFooter makes a footer visible when
        // it finds it GONE.
        setVisibility(GONE);
    }

    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout){
        mPtrFrameLayout=ptrFrameLayout;
    }


    @Override
    public void onNoMoreData() {
        LogUtils.d(this, "PTU_ NO MORE DATA");
        // No-more-data reuses the failure icon but registers no click listener, so tapping does
        // not retry.
        mIvLoadFailure.setVisibility(View.VISIBLE);
        mPbarLoading.setVisibility(View.GONE);
        mTvText.setText("没有啦！");
    }

    @Override
    public void onUploadFailured() {
        LogUtils.d(this, "PTU_ UPLOAD FAILED");
        System.out.println("i'm in onUploadFailured");
        mIvLoadFailure.setVisibility(View.VISIBLE);
        mPbarLoading.setVisibility(View.GONE);
        mTvText.setText("加载失败！");
        // A tap on any part of the footer retries, but only after a failure; onUploading removes
        // the listener again.
        setOnClickListener(this);
    }

    @Override
    public void onUploading() {
        LogUtils.d(this, "PTU_ UPLOADING");
        // Clearing the listener first means taps during a running load cannot start a second load.
        setOnClickListener(null);
        resetUI();
    }

    @Override
    public void onUploadFinish() {
        LogUtils.d(this, "PTU_ UPLOADFINISH");
        resetUI();
    }

    private void resetUI(){
        mIvLoadFailure.setVisibility(View.GONE);
        mPbarLoading.setVisibility(View.VISIBLE);
        mTvText.setText("加载中...");
    }

    @Override
    public void onClick(View v) {
        System.out.println("i'm in onClick method of PtrDefaultFooter");
        // Requests the load first and then shows the loading state.
        mPtrFrameLayout.performUpLoading();
        resetUI() ;
    }
}
