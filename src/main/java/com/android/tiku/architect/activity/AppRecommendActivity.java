/*
 * Web view screen that sends both plain and header-carrying page loads through one handler. An
 * .apk URL is handed to ActUtils.openUrl and then still loaded in the view, since that branch does
 * not return. A tmast: URL returns false and is not loaded. Every other URL, including an empty
 * one, is loaded with the headers when present.
 */
package com.android.tiku.architect.activity;

import android.webkit.WebView;

import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.StringUtils;

import java.util.HashMap;

public class AppRecommendActivity extends BaseWebViewActivity {
    @Override
    protected boolean loadUrl(WebView view, String url) {
        return this.handleUrl(view, url, (HashMap<String, String>) null);
    }

    @Override
    protected boolean loadUrlWithHeaders(WebView view, String url, HashMap<String, String> additionalHttpHeaders) {
        return this.handleUrl(view, url, additionalHttpHeaders);
    }

    private boolean handleUrl(WebView view, String url, HashMap<String, String> additionalHttpHeaders) {
        if (!StringUtils.isNullOrEmpty(url)) {
            if (url.endsWith(".apk")) {
                ActUtils.openUrl(this, url);
            } else if (url.startsWith("tmast:")) {
                return false;
            }
        }
        if (additionalHttpHeaders == null)
            view.loadUrl(url);
        else
            view.loadUrl(url, additionalHttpHeaders);
        return true;
    }
}
