/*
 * Shows a web page in an activity: it reads the "url" intent extra, appends the user's passport as
 * token parameters, and loads it in a WebView with two JavaScript bridges. If the device is
 * offline or the url is empty, it shows an error page instead. For plain http links whose host has
 * a cached IP, the load goes to the IP with the original name in a Host header. On main-frame
 * host-lookup or timeout errors, handleLoadError retries through an IP, and reloadCount limits
 * these retries per url. A local login broadcast reloads the current page with the token appended.
 */
package com.android.tiku.architect.common.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.alipay.PayWebActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.net.dns.DnsManager;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.architect.web.CommonJs;
import com.android.tiku.pharmacist.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/**
 * @title WebViewActivity基类
 */
public class BaseWebViewActivity extends BaseActivity {

	protected String url;

	@Bind(R.id.tv_arrow_title)
	protected TextView mTvArrowBack;
	@Bind(R.id.tv_middle_title)
	protected TextView mTvMiddleTitle;
	@Bind(R.id.btn_title_right)
	protected Button mBtnTitleRight;
	@Bind(R.id.progessbar)
	ProgressBar progressBar;
	@Bind(R.id.wv)
	protected WebView mWebView;
	@Bind(R.id.error_page)
	
	protected CryErrorPage mErrorPage;
	/**
	 * Only these two error codes trigger the IP-based retry in handleLoadError; any other code is
	 * just logged.
	 */
	private final Integer[] errorCodes = { WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_TIMEOUT };

	
	/**
	 * reloadCount is post-incremented before this comparison, so counts 0, 1 and 2 each pass:
	 * three retries per url, and the fourth failure returns.
	 */
	private final int maxReloadCount = 2;
	int reloadCount = 0;
	/**
	 * Holds the url currently loading; onPageStarted compares against it to decide when to restart
	 * the retry budget.
	 */
	String lastUrl = "";
	/**
	 * Remembers the last domain name seen in a failing url, so a retry that fails again on an IP
	 * url can still recover the name.
	 */
	private String lastHost = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_base_web);
		ButterKnife.bind(this);

		IntentFilter loginSuccessFilter = new IntentFilter("com.android.tiku.action.LOGIN_SUCCESS");
		// Registered before the offline early return, so the unregister in onDestroy always has a
		// matching registration.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginReceiver, loginSuccessFilter);

		url = getIntent().getStringExtra("url");
		url = appendUserToken(url);

		// In this case none of the settings, clients, bridges or back button below are set up, and
		// nothing is loaded.
		if (!NetUtils.isNetworkAvailable(this) || StringUtils.isNullOrEmpty(url)) {
			mWebView.setVisibility(View.GONE);
			if (!mErrorPage.isShown()) {
				mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
			}
			return;
		}

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		// 隐藏缩放控件
		webSettings.setBuiltInZoomControls(false);

		initBackButton();

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Once hidden, the bar is not shown again by this code, even for later
				// navigations.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			};

		});

		mWebView.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The count resets only when a different url starts, so repeated attempts at the
				// same url share one retry budget.
				if (!lastUrl.equals(url)) {
					lastUrl = url;
					reloadCount = 0;
				}
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean shouldOverrideUrlLoading;
				// 域名已解析过时带上原始Host头
				String[] ds = resolveDnsUrl(url);
				if (ds == null) {
					shouldOverrideUrlLoading = loadUrl(view, url);
				} else {
					HashMap<String, String> header = new HashMap<String, String>();
					header.put("Host", ds[1]);
					shouldOverrideUrlLoading = loadUrlWithHeaders(view, url, header);
				}
				// True tells the WebView that the load was started here rather than by its default
				// handling.
				return shouldOverrideUrlLoading;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				handleLoadError(view, errorCode, failingUrl);
			}

			@TargetApi(23)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Subresource failures such as images or scripts are ignored; only the main page
				// triggers a retry.
				if (request.isForMainFrame()) {
					handleLoadError(view, error.getErrorCode(), request.getUrl().toString());
				}
			}
		});
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN keeps one key press from going back twice, since the key-up
				// event also arrives.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				}
				return false;
			}
		});

		// "injectObject" exposes the channel alias, app label, version name and the platform
		// "android" to page scripts; "tiku" exposes CommonJs.
		mWebView.addJavascriptInterface(new PayWebActivity.AppInfo(new Gson(), new PayWebActivity.PayAppInfo(Manifest.getChannelAlias(this), Manifest.getAppLabel(this), Manifest.getVersionName(this), "android")), "injectObject");
		mWebView.addJavascriptInterface(new CommonJs(getApplicationContext()), "tiku");
		// ds[0] is the url with the host swapped for the cached IP, and ds[1] is the original host
		// sent as the Host header.
		String[] ds = resolveDnsUrl(url);
		if (ds == null) {
			mWebView.loadUrl(url);
		} else {
			HashMap<String, String> header = new HashMap<String, String>();
			header.put("Host", ds[1]);
			mWebView.loadUrl(ds[0], header);
		}
	}

	protected void initBackButton() {
		mTvArrowBack.setText("返回");
		mTvArrowBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseWebViewActivity.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mWebView == null) {
			super.onBackPressed();
		} else if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Subclasses can override this hook; returning true means the navigation was handled.
	 */
	protected boolean loadUrl(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	protected boolean loadUrlWithHeaders(WebView view, String url, HashMap<String, String> header) {
		view.loadUrl(url, header);
		return true;
	}

	private String[] resolveDnsUrl(String url) {
		if (!StringUtils.isNullOrEmpty(url)) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (scheme != null && scheme.equalsIgnoreCase("http")) {
				try {
					URL mUrl = new URL(url);
					String host = mUrl.getHost();
					String ip = null;
					if (!StringUtils.isIpAddress(host) && !StringUtils.isNullOrEmpty(DnsManager.getInstance().getDnsCache().get(host))) {
						ip = DnsManager.getInstance().peekIp(mUrl.getHost());
					}

					if (ip != null)
						return new String[] { url.replaceFirst(mUrl.getHost(), ip), host };

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	private void handleLoadError(WebView view, int errorCode, String failingUrl) {
		if (!StringUtils.isNullOrEmpty(failingUrl)) {
			Uri failingUri = Uri.parse(failingUrl);
			if (failingUri.getScheme() != null) {
				String sheme;
				// Only http and https failures are retried; other schemes and urls with no scheme
				// return at once.
				if (!(sheme = failingUri.getScheme().trim()).equalsIgnoreCase("http") && !sheme.equalsIgnoreCase("https")) {
					return;
				}

				if (reloadCount++ > maxReloadCount) {
					return;
				}
			} else
				return;

			// The query is stripped before logging so a token in it is not written to the log.
			if (!Arrays.asList(errorCodes).contains(errorCode)) {
				LogUtils.info(BaseWebViewActivity.this, "load url:" + withoutQuery(failingUrl) + " error, error code is " + errorCode);
				return;
			}

			try {
				URL url = new URL(failingUrl);
				url.openConnection();
				String host = url.getHost();
				// A failing IP url is the result of an earlier retry, so the domain name saved in
				// lastHost is used again.
				if (StringUtils.isIpAddress(host)) {
					host = lastHost;
				} else {
					lastHost = host;
				}

				if (StringUtils.isNullOrEmpty(host)) {
					LogUtils.info(BaseWebViewActivity.this, "未能从Url:" + withoutQuery(failingUrl) + "中找到host");
				} else {
					String ip = DnsManager.getInstance().peekIp(host);
					if (!StringUtils.isNullOrEmpty(ip)) {
						String realUrl = failingUrl.replaceFirst(host, ip);
						// lastUrl is set to the IP url so that onPageStarted for this retry keeps
						// reloadCount instead of resetting it.
						lastUrl = realUrl;
						HashMap<String, String> header = new HashMap<String, String>();
						header.put("Host", host);
						view.loadUrl(realUrl, header);
						// Caching the IP under the host lets later resolveDnsUrl calls go straight
						// to this address.
						DnsManager.getInstance().getDnsCache().put(lastHost, ip);
						LogUtils.info(BaseWebViewActivity.this, "reloading url " + withoutQuery(realUrl));
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.info(BaseWebViewActivity.this, "load url:" + withoutQuery(failingUrl) + " ioException, exception msg is (" + e.getMessage() + ")");
			}
		}
	}

	/**
	 * 去掉查询参数（其中可能含有token）
	 */
	public static String withoutQuery(String url) {
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	/**
	 * 拼token
	 */
	private String appendUserToken(String url) {
		if (url == null || !url.startsWith("http"))
			return url;
		if ((url.contains("token") && url.contains("zaltenex_token")))
			return url;
		if (!url.contains("?"))
			return url;
		String token = UserHelper.getPassport(getApplicationContext());
		StringBuilder strBuilder = new StringBuilder(url);
		strBuilder.append("&token=").append(token);
		strBuilder.append("&zaltenex_token=").append(token);
		return strBuilder.toString();
	}

	/**
	 * 登录广播接收者
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals("com.android.tiku.action.LOGIN_SUCCESS", intent.getAction())) {
				// This reloads the page currently shown, not the original extra; appendUserToken
				// skips urls that already contain both token keys.
				String url = mWebView.getUrl();
				String realUrl = appendUserToken(url);
				mWebView.loadUrl(realUrl);
			}
		}
	};

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
		// Unregistering before destroying the WebView stops a late login broadcast from loading
		// into a destroyed view.
		mWebView.destroy();
		super.onDestroy();
	}
}
