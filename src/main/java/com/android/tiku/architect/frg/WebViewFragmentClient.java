/*
 * Page-level client for WebViewFragment that refuses pages with certificate errors and ignores
 * load errors. It lets the fragment decide through shouldOverrideUrl whether a clicked link is
 * handled by the app or loaded in place.
 */
package com.android.tiku.architect.frg;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewFragmentClient extends WebViewClient {
    final WebViewFragment fragment;

    WebViewFragmentClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Never load a page whose certificate failed validation
        handler.cancel();
    }

    /**
     * Both error callbacks are empty, so a failed load triggers no handling in the fragment; this
     * form is only invoked on API 23 and above.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    /**
     * Only the String overload is overridden; the WebViewClient default for the request-based form
     * calls it, so the fragment decides on every API level, and true stops the WebView from
     * loading the url.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return fragment.shouldOverrideUrl(view, url);
    }
}
