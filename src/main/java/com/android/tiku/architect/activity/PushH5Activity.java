/*
 * Web page screen opened from a push notification, recording the push launch with three analytics
 * calls when it is created. When a new intent reaches an existing instance, its "url" extra is
 * loaded only if the device is online and the url starts with "http". Otherwise the web view is
 * hidden and the no-network error page is shown, or a toast appears and the activity closes.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

public class PushH5Activity extends BaseWebViewActivity {

    @Override
    protected boolean loadUrl(WebView view, String url) {
        // Passes straight through to the base class with no added handling.
        return super.loadUrl(view, url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String url = intent.getStringExtra("url");
        if (NetUtils.isNetConnected(this)) {
            // A rejected url has already finished the activity inside resolveDnsUrl, so nothing is
            // loaded.
            if (resolveDnsUrl(url)) {
                mWebView.loadUrl(url);
            }
        } else {
            mWebView.setVisibility(View.GONE);
            // The isShown check keeps the no-network page from being shown again while it is
            // already visible.
            if (!mErrorPage.isShown()) {
                mErrorPage
                        .setErrorDest(getResources().getString(R.string.common_no_net))
                        .show(true);
            }
        }
    }

    private boolean resolveDnsUrl(String url) {

        // Null or empty urls fail, and any scheme starting with "http", including "https", passes.
        if(StringUtils.isNullOrEmpty(url) || !url.startsWith("http")) {
            ToastUtils.showLong(getApplicationContext(), "无法打开该页面" );
            finish();
            return false;
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One push launch is reported three times: through GlobalUtils, Umeng and HiidoUtil.
        GlobalUtils.recordEvent(this, "Push");
        MobclickAgent.onEvent(getApplicationContext(), "Push_awaken");
        HiidoUtil.reportEvent(getApplicationContext(), "Push_awaken");
    }
}
