/*
 * Routes the hardware back key of a WebViewFragment's WebView into page history. Back steps to the
 * previous page while one exists, and otherwise the key falls through to normal handling.
 */
package com.android.tiku.architect.frg;

import android.view.KeyEvent;
import android.view.View;

class WebViewFragmentKeyListener implements View.OnKeyListener {

    final WebViewFragment fragment;

    WebViewFragmentKeyListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is consumed when going back, and the matching key-up returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键 时的操作
                if (fragment.webView.canGoBack()) {
                    fragment.webView.goBack();   //后退
                    return true;    //已处理
                }
            }
        }
        return false;
    }

}
