/*
 * Fragment that hosts one lazily created web view over a black backdrop and a progress bar.
 * Inflating the layout starts the presenter and attaches the message handler, and onDestroyView
 * undoes both before it tears down the web view. showWeb creates the web view on first use and
 * loads the URL. When the page finishes, a delayed message reveals it and hides the backdrop.
 * hideWeb and onDestroyView both destroy the web view, so the next showWeb builds a new one.
 */
package com.zaltenex.liveclass.web;

import android.app.Fragment;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.widget.WebViewExt;

/**
 * 网页观察器
 */
public class AppWebView extends Fragment implements AppWebContract.View {

    private AppWebContract.Presenter presenter;

    // UI
    private ViewGroup container;
    private View background;
    private ProgressBar progressBar;
    /**
     * Null until the first showWeb and again after destroyWeb. Every method that uses it either
     * checks for null or creates it first.
     */
    private WebViewExt webView;

    @Override
    public void setPresenter(AppWebContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.debug("LC:AppWebView", "onCreateView");
        View rootView = inflater.inflate(R.layout.lc_fragment_web, container, false);

        // 容器
        this.container = (ViewGroup) rootView.findViewById(R.id.lc_web_container);

        // 留白区域
        background = rootView.findViewById(R.id.lc_web_background);
        background.setBackgroundColor(Color.BLACK);
        background.setVisibility(View.GONE);

        // 进度条
        progressBar = (ProgressBar) rootView.findViewById(R.id.lc_web_progress);
        progressBar.setVisibility(View.GONE);

        // 开始干活
        presenter.start();
        // Binding the handler to this fragment lets the delayed page-finished message reach
        // onPageReady. It is detached again in onDestroyView.
        eventHandler.attach(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the presenter removes its service listener, so no class-end event calls hideWeb
        // after this point. destroyWeb then releases the web view.
        presenter.stop();
        eventHandler.detach();
        destroyWeb();
    }

    @Override
    public void showWeb(String url, boolean touchable, boolean v) {
        CLog.info("LC:AppWebView", "showWeb url : " + url);

        // Built once and reused by later calls until destroyWeb clears it.
        if (webView == null) {
            webView = new WebViewExt(getActivity());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, HTTP content inside HTTPS pages is blocked. Older
                // versions keep the platform default.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setBackgroundColor(Color.WHITE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);

                    // 页面加载完成后延迟显示
                    eventHandler.sendEmptyMessageDelayed(100, 100);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                    handler.cancel();// 不加载证书无效的页面
                }
            });

            // 保持全屏
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Added at full size inside the container, which lets destroyWeb remove it later
            // through getParent.
            container.addView(webView, layoutParams);
        }

        // 显示留白区域和进度条
        if (v) {
            // With v true, the page sits behind the black backdrop and spinner until onPageReady.
            // With v false all three stay gone, yet onPageReady still makes the web view visible
            // once loading ends.
            webView.setVisibility(View.VISIBLE);
            webView.setBackgroundColor(Color.BLACK);
            background.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // Touch is set and the URL loaded on every call, including when an existing web view is
        // reused.
        webView.setTouchAble(touchable);
        webView.loadUrl(url);
    }

    @Override
    public void hideWeb() {
        destroyWeb();
    }

    /**
     * 网页加载完毕，显示WEB
     */
    private void onPageReady() {
        // Covers a page-finished message that arrives after destroyWeb has already nulled the web
        // view.
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        background.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 销毁WEB
     */
    private void destroyWeb() {
        // The backdrop and spinner are hidden even when no web view exists.
        background.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if (webView == null) {
        } else {
            // The web view is detached from its parent before destroy. The field is then nulled so
            // the next showWeb creates a fresh one.
            ViewGroup vg = (ViewGroup) webView.getParent();
            vg.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Package-visible handler, created with the fragment, that carries the delayed page-ready
     * message.
     */
    WeakEventHandler eventHandler = new MyEventHandler();

    private static class MyEventHandler extends WeakEventHandler<AppWebView> {

        @Override
        public void onMessage(AppWebView target, int what) {
            // Every message, whatever its code, reveals the loaded page.
            target.onPageReady();
        }
    }
}
