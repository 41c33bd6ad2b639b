/*
 * Keeps a WebView alive after destroy() is called, running the real destroy only after the system
 * zoom-controls timeout plus one second has passed.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.webkit.WebView;

public class FixedWebView extends WebView {

	private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration
			.getZoomControlsTimeout();

	public FixedWebView(Context context) {
		super(context);
	}

	public FixedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	// 等缩放控件超时后再延迟1秒销毁
	@Override
	public void destroy() {
		// The Handler posts to the calling thread's looper; for example with a 3000 ms zoom
		// timeout the real destroy runs 4000 ms later.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FixedWebView.super.destroy();
			}
		}, 1000 + ZOOM_CONTROLS_TIMEOUT);
	}

}
