/*
 * Shows the page whose address arrives as the "url" intent extra, in an embedded WebView with a
 * progress bar. If there is no network or no URL, it shows the error page instead of loading
 * anything.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.utils.NetUtils;
import com.android.tiku.pharmacist.utils.StringUtils;

/**
 * Banner点击后的详情展示页面
 *
 */
public class BannerDetailActivity extends BaseActivity {

    private String mUrl;

    @Bind(R.id.tv_arrow_title) TextView mTvArrowBack;
    @Bind(R.id.error_page) CryErrorPage mErrorPage;
    @Bind(R.id.mine_use_helper)
    WebView mineUseHelper;
    @Bind(R.id.progessbar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_banner_detail);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and the empty check below handles
        // that case.
        mUrl = getIntent().getStringExtra("url");
        initHeader();
        // Both conditions must hold before the WebView is configured and loaded. Otherwise the
        // else branch runs.
        if(NetUtils.isNetConnected(this) && !StringUtils.isEmpty(mUrl)){
            mineUseHelper.getSettings().setDefaultTextEncodingName("utf-8");
            mineUseHelper.getSettings().setJavaScriptEnabled(true); // 设置WebView属性

            // A wide viewport combined with overview mode scales the page to fit the screen width.
            mineUseHelper.getSettings().setUseWideViewPort(true);
            mineUseHelper.getSettings().setLoadWithOverviewMode(true);
            mineUseHelper.getSettings().setSupportZoom(true);

            mineUseHelper.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    // The bar stays visible until progress reaches 100, then it is hidden. It is
                    // never shown again for later page loads.
                    if (newProgress == 100){
                        progressBar.setVisibility(View.GONE);
                    }

                    super.onProgressChanged(view, newProgress);
                }
            });

            mineUseHelper.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each followed link loads in this same WebView. Returning true stops the
                    // system from opening the link in an external app.
                    mineUseHelper.loadUrl(url);
                    return true;
                }
            });
            mineUseHelper.loadUrl(mUrl);
        }else {
            mineUseHelper.setVisibility(View.GONE);
            // The isShown check keeps the error page from being shown a second time if it is
            // already visible.
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
            }
        }
    }

    private void initHeader(){
        mTvArrowBack.setText("详情");
        mTvArrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title closes the activity directly, without going through
                // onBackPressed.
                finish();
            }
        });
    }
}
