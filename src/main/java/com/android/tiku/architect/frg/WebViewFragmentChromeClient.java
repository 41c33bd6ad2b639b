/*
 * Watches page-load progress for a WebViewFragment and, once a load reports 100, resumes any
 * postponed enter transition and then calls the fragment's onPageLoaded hook.
 */
package com.android.tiku.architect.frg;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.tiku.architect.utils.LogUtils;

class WebViewFragmentChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    WebViewFragmentChromeClient(WebViewFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.verbose(this,
                "configWebView onProgressChanged="+newProgress);
        // Fires for every load that completes, including reloads and back navigation, not just the
        // first page.
        if(newProgress == 100){
            fragment.startPostponedEnterTransition();
            fragment.onPageLoaded();
        }
    }
}
