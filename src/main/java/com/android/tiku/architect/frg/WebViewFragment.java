/*
 * Hosts one WebView that shows either a remote page or an inline HTML string taken from the
 * fragment arguments. onCreateView reads the "url" and "content" arguments, builds a fresh WebView
 * and hands it to configWebView. configWebView installs three helpers that call back into this
 * fragment: a chrome client that runs onPageLoaded at full progress, a page client that defers
 * link handling to shouldOverrideUrl, and a key listener that steps back through history.
 * Subclasses hook in through onPageLoaded, shouldOverrideUrl, loadUrl and reload, and the WebView
 * is destroyed and cleared in onDestroy.
 */
package com.android.tiku.architect.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;

public class WebViewFragment extends BaseFragment {
    /**
     * Package-visible so WebViewFragmentKeyListener can drive back navigation; null before
     * onCreateView and after onDestroy.
     */
    WebView webView;
    private String url;
    private String content;
    private boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            content = bundle.getString("content");
        }
        // A WebView left from an earlier onCreateView call, when the fragment outlived its view,
        // is destroyed before a new one replaces it.
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(getContext());
        configWebView();
        // The flag is only set here and cleared in onDestroyView(); nothing shown reads it.
        viewCreated = true;
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true); //支持JavaScript
        webSettings.setBuiltInZoomControls(false);//设置是否显示缩放控件
        webView.setWebChromeClient(new WebViewFragmentChromeClient(WebViewFragment.this));
        webView.setWebViewClient(new WebViewFragmentClient(WebViewFragment.this));
        webView.setOnKeyListener(new WebViewFragmentKeyListener(WebViewFragment.this));
        // A non-empty url wins; otherwise the content argument is loaded as an inline UTF-8 HTML
        // document.
        if (StringUtils.isNullOrEmpty(url)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Called by WebViewFragmentChromeClient each time a load reaches progress 100; empty here so
     * subclasses can react once a page finishes.
     */
    protected void onPageLoaded() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Assumes the view exists; after onDestroy() has nulled it, this would throw.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * WebViewFragmentClient.shouldOverrideUrlLoading returns this value; false lets the WebView
     * load the link itself, and a subclass returns true to take over navigation.
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    /**
     * 加载网页
     *
     * @return 是否成功加载
     */
    protected boolean loadUrl(String url) {
        // Returns false without loading when no view exists, that is before onCreateView or after
        // onDestroy.
        if (webView != null) {
            LogUtils.debug("load url: " + url);
            webView.loadUrl(url);
            return true;
        }
        return false;
    }

    /**
     * 重新加载
     */
    protected void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

}
