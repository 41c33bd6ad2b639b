/*
 * Shows a payment web page in a WebView and hands payment requests from that page to the Alipay or
 * WeChat SDK. onCreate reads the "type" and "url" extras. startPay then picks a start URL by type,
 * appends client parameters, configures the WebView and exposes app info to page scripts. When the
 * page navigates to a URL containing orderCode and chId, collectParams fills the shared params map
 * and dispatchPay fetches order info for that channel, then starts an Alipay task on a worker
 * thread (result returned through handler) or sends a WeChat pay request. A success PayMessage on
 * the EventBus finishes the activity, and a main-frame host-lookup or timeout error is retried
 * against an IP from DnsManager with the original Host header.
 */
package com.android.tiku.architect.alipay;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.dns.DnsManager;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.pharmacist.R;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebActivity extends BaseActivity {

    /**
     * Values for Message.what on handler: the pay flag carries the raw Alipay result string, and
     * the check flag carries the Boolean from checkAccountIfExist.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Not bound by ButterKnife; it stays null when the layout has no progessbar view, which is why
     * onProgressChanged null-checks it.
     */
    ProgressBar progressBar;

    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Created lazily in the Weixin branch of dispatchPay and reused on later payments; separate
     * from the IWXAPI wrapped by wxPay.
     */
    IWXAPI wxApi;
    /**
     * Chooses the start URL in startPay: 0 cart, 1 order pay, 2 the saved start URL, anything else
     * the raw "url" extra. It defaults to 0 when the extra is absent.
     */
    private int payType;

    /**
     * Created at the top of startPay, so it stays null when onCreate finds no network and startPay
     * never runs.
     */
    WXPay wxPay;

    private String startUrl;

    private final static long zoomControlsTimeout = ViewConfiguration
            .getZoomControlsTimeout();

    /**
     * Only these two WebView error codes trigger the IP retry in handleLoadError; every other code
     * is just logged.
     */
    private final Integer[] errorCodes = new Integer[] { WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_TIMEOUT };
    /**
     * Retry limit checked in handleLoadError as redirectCount++ > maxRedirects, so for one URL the
     * counts 0, 1 and 2 pass and the fourth error (count 3) stops: three retries at most.
     */
    private final int maxRedirects = 2;
    /**
     * Reset to 0 by onPageStarted when a different URL starts; incremented on each http or https
     * error handled by handleLoadError.
     */
    int redirectCount = 0;
    /**
     * Last URL seen in onPageStarted, or the IP-substituted URL set by handleLoadError before
     * reloading, so that reload does not reset redirectCount.
     */
    String currentUrl = "";
    /**
     * Last real (non-IP) host taken from a failing URL; reused when a later failing URL already
     * has an IP host, and used as the DNS cache key.
     */
    private String currentHost = "";

    /**
     * Empty override, so the showLoading calls in dispatchPay and WXPay.pay show nothing in this
     * activity, while hideLoading still comes from BaseActivity.
     */
    @Override
    public void showLoading() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        // Must follow setContentView so the bound views exist when ButterKnife looks them up.
        ButterKnife.bind(this);
        View progress = findViewById(R.id.progessbar);
        if (progress != null) {
            progressBar = (ProgressBar) progress;
        }

        setupTitleBar();

        Intent intent = getIntent();
        payType = intent.getIntExtra("type", 0);
        startUrl = intent.getStringExtra("url");

        // Without a network only the error page is shown; the WebView is never configured and
        // wxPay is never created.
        if (NetUtils.isNetworkConnected(PayWebActivity.this)) {
            startPay();
        } else {
            showErrorPage(R.string.common_no_net);
        }

        // Registered so onEventMainThread receives PayMessage events; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Destroys the WebView after unregistering from EventBus and before the base class
        // teardown.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The back arrow walks WebView history, stepping back one extra entry after a page alert, and
     * closes the activity once there is no history left.
     */
    private void setupTitleBar() {
        mTvArrowTitle.setText("返回");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (alertShown) { // 当alert对话框出现时,点击左上角要退出两次才能回到上一页面
                        webView.goBack();
                        alertShown = false;
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void startPay() {
        // Created before the URL is chosen because getOrderPayUrl (type 1) calls
        // wxPay.buildPayUrl.
        wxPay = new WXPay(WXAPIFactory.createWXAPI(this, Constants.wxAppId));

        String url = null;
        switch (payType) {
            case 0:
                // The "union" channel builds its cart URL from the union second category
                // preference instead of the properties file.
                if (Manifest.getChannel(getApplicationContext()).equals("union")) {
                    url = getUnionCartUrl();
                } else {
                    url = getCartUrl();
                }
                break;
            case 1:
                url = getOrderPayUrl();
                break;
            case 2:
                url = getStartUrl();
                break;
            case 3:
                url = getIntent().getStringExtra("url");
                break;
            default:
                url = getIntent().getStringExtra("url");
                break;
        }
        // Only a missing "url" extra (types 2, 3 or any other) yields null here; the cart and
        // order builders always return a string.
        if (url == null) {
            showErrorPage(R.string.common_no_content);
        } else {
            // Client parameters are appended before loading, so the first request already carries
            // app id, version and timestamp.
            url = appendAppParams(url);
            Log.d("pay", "pay----------------" + BaseWebViewActivity.withoutQuery(url));
            webView.loadUrl(url);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);

            // All navigation is routed through this client so that payment URLs can be intercepted
            // and hosts rewritten to cached IPs.
            webView.setWebViewClient(new WebViewClient() {

                // 这个事件就是开始加载了触发的
                @Override
                public void onPageStarted(WebView view, String url,
                                          android.graphics.Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Resets the retry counter only when a genuinely new URL starts;
                    // handleLoadError's reload already set currentUrl, so its own reload keeps the
                    // count.
                    if (!currentUrl.equals(url)) {
                        currentUrl = url;
                        redirectCount = 0;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // Older callback; both overloads funnel into handleLoadError, which applies
                    // the same retry rules.
                    handleLoadError(view, errorCode, failingUrl);
                }

                @Override
                @TargetApi(23)
                public void onReceivedError(WebView view, WebResourceRequest request,
                                            WebResourceError error) {
                    // Subresource failures such as images or scripts are ignored so only a failed
                    // page load can trigger a retry.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    int errorCode = error.getErrorCode();
                    String failingUrl = request.getUrl().toString();
                    handleLoadError(view, errorCode, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Map<String, String> additionalHttpHeaders = null;
                    // Returns [IP URL, original host] when the DNS cache has an IP for an http
                    // host; the load then sends a Host header so the server still sees the
                    // original name.
                    String[] hostInfo = resolveHostUrl(url);
                    if (hostInfo != null && hostInfo.length == 2) {
                        url = hostInfo[0];
                        additionalHttpHeaders = new HashMap<String, String>();
                        additionalHttpHeaders.put("Host", hostInfo[1]);
                    }
                    Log.e("payweb", "-------------" + BaseWebViewActivity.withoutQuery(url));
                    LocalLog.logInfo(this, "shouldOverrideUrlLoading url=" + BaseWebViewActivity.withoutQuery(url));
                    // Both substrings may appear anywhere in the URL. Returning true stops the
                    // WebView from navigating, and collectParams takes over to start the native
                    // payment.
                    if (url.contains("orderCode") && url.contains("chId")) {
                        collectParams(url);
                        return true;
                    } else if (url.endsWith(".apk")) {
                        ActUtils.openUrl(PayWebActivity.this, url);
                        if (additionalHttpHeaders != null) {
                            view.loadUrl(url, additionalHttpHeaders);
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                    // Every other navigation reports the same analytics event to both trackers,
                    // then is loaded by hand; returning true keeps the WebView from loading it a
                    // second time.
                    MobclickAgent.onEvent(PayWebActivity.this, "Activate_1");
                    HiidoUtil.reportEvent(PayWebActivity.this, "Activate_1");
                    if (additionalHttpHeaders != null) {
                        view.loadUrl(url, additionalHttpHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view,
                                            String title) {
                    super.onReceivedTitle(view, title);
                    mTvMiddleTitle.setText(title);
                }

                @Override
                public void onProgressChanged(WebView view, int progress) {

                    if (progressBar != null) {
                        // The bar is shown and updated below 100 and hidden at exactly 100.
                        if (progress < 100) {
                            progressBar.setVisibility(View.VISIBLE);

                            progressBar.setProgress(progress);
                        }
                        if (progress == 100) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                /**
                 * 网页内的 alert 弹框 回调
                 */
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    Log.e("payweb", "onJsAlert--------" + BaseWebViewActivity.withoutQuery(url) + "---" + message);
                    // Marks that an alert was shown so the next back press from the arrow or the
                    // back key pops two history entries.
                    alertShown = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            view.getContext());
                    builder.setTitle("提示").setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            });

                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    });

                    // Non-cancelable, so the dialog can only be closed with its buttons; each
                    // button calls confirm or cancel on the JsResult, which releases the page
                    // script waiting on the alert.
                    AlertDialog dialog = builder.setCancelable(false).create();
                    dialog.show();
                    // True tells the WebView the app showed its own dialog instead of the default
                    // one.
                    return true;
                }
            });
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {// 点击回退键返回上一页面，而不是推出浏览器
                    // Only the key-down of a back press is consumed while history exists; other
                    // keys and the key-up return false, so a back press with no history reaches
                    // the activity and closes it.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                            webView.goBack();
                            if (alertShown) { // 当alert对话框出现时,点击左上角要退出两次才能回到上一页面
                                webView.goBack();
                                alertShown = false;
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

            // 向h5传入客户端数据
            PayAppInfo payAppInfo = new PayAppInfo(Manifest.getAppId(this), Manifest.getAppName(this), Manifest.getVersionName(this), "android");
            // The page gets this bridge object and calls appInfo() to receive the PayAppInfo
            // fields as a JSON string.
            AppInfo appInfo = new AppInfo(new Gson(), payAppInfo);
            LogUtils.debug(this, appInfo.appInfo());
            // 这里的injectObject是window的一个属性函数，如果需要改成别的，记得要改html页面里面的方法
            webView.addJavascriptInterface(appInfo, "injectObject");
        }
    }

    /**
     * Plain holder whose public field names become the JSON keys appid, appname, appversion and os
     * when AppInfo serializes it with Gson.
     */
    public static final class PayAppInfo {
        public String appid;
        public String appname;
        public String appversion;
        public String os;

        public PayAppInfo(String appid, String appname, String appversion, String os) {
            this.appid = appid;
            this.appname = appname;
            this.appversion = appversion;
            this.os = os;
        }

        @Override
        public String toString() {
            return "PayAppInfo{" +
                    "appid='" + appid + '\'' +
                    ", appname='" + appname + '\'' +
                    ", appversion='" + appversion + '\'' +
                    ", os='" + os + '\'' +
                    '}';
        }
    }

    public static final class AppInfo {
        private Gson gson;
        private PayAppInfo payAppInfo;

        public AppInfo(Gson gson, PayAppInfo payAppInfo) {
            this.gson = gson;
            this.payAppInfo = payAppInfo;
        }

        @JavascriptInterface
        public String appInfo() {
            // With no PayAppInfo the page receives null instead of a JSON string.
            if (payAppInfo == null) {
                return null;
            }
            return gson.toJson(payAppInfo);
        }
    }

    /**
     * 为urlString添加客户端信息：app id, app version, 当前时间
     */
    private String appendAppParams(String urlString) {
        // Null or empty URLs are returned unchanged, so an empty cart URL stays empty.
        if (!TextUtils.isEmpty(urlString)) {
            StringBuffer sb = new StringBuffer();
            // For example, with appId 5 and an empty versionName, "page?x=1" becomes
            // "page?x=1&_appid=5&_os=1&_v=0.0.0&_t=" plus the current milliseconds.
            sb.append("_appid=").append(BaseApplication.appId).append("&_os=1&_v=")
                    .append(TextUtils.isEmpty(BaseApplication.versionName) ? "0.0.0"
                            : BaseApplication.versionName).append("&_t=")
                    .append(String.valueOf(System.currentTimeMillis()));
            // The separator depends only on whether a "?" already appears somewhere in the URL.
            if (urlString.contains("?")) {
                urlString += "&" + sb.toString();
            } else {
                urlString += "?" + sb.toString();
            }
        }
        return urlString;
    }

    private String getOrderPayUrl() {
        // Builds the type 1 URL from the user's passport and the "orderId" extra.
        return wxPay.buildPayUrl(UserHelper.getPassport(this), getIntent().getStringExtra("orderId"));
    }

    private String getCartUrl() {
        // second_category and category_name are parallel comma lists under the default suffix. For
        // example, with "11,12" and "a,b" and current second category "12", the loop matches index
        // 1 and uses exam=b.
        Properties pro = PropertiesUtils.getInstance().loadProperties(this, Constants.pendingAppId);
        String secondCategoryString = pro.getProperty(PropertiesUtils.getInstance().getDefaultSuffix() + "second_category");// 二级目录可能有多个，用“,”分隔
        String[] secondCategory = secondCategoryString.split(","); // 二级目录
        String catgoryNameString = pro.getProperty(PropertiesUtils.getInstance().getDefaultSuffix() + "category_name");    // 客户端记录的二级目录是id，而h5记录的二级目录是name，不好对应，所以需要加categoryName
        String[] catgoryName = null;
        if (!TextUtils.isEmpty(catgoryNameString)) {
            catgoryName = catgoryNameString.split(",");
        }

        String url = "";
        String currSecond = EduPrefStore.getInstance().getCurrentSecondCategory(this);
        // Without a category_name property the exam value falls back to "qbox_" plus the current
        // second category id.
        if (catgoryName == null) {
            url = "http://mapp.shop.example/qbox/android/cart/index?" + "zaltenex_token=" + UserHelper.getUser(this).Passport + "&exam=qbox_" + currSecond;
            LogUtils.debug(this, "payWeb url= " + BaseWebViewActivity.withoutQuery(url));
        } else {
            if (catgoryName.length >= 1) {
                for (int i = 0; i < secondCategory.length; i++) {
                    LogUtils.debug(this, "secondCategory[i]=" + secondCategory[i] + ", currSecond=" + currSecond);
                    if (secondCategory[i].equals(currSecond)) {
                        return "http://mapp.shop.example/qbox/android/cart/index?" + "zaltenex_token=" + UserHelper.getUser(this).Passport + "&exam=" + catgoryName[i];
                    }
                }
            }
        }
        // Reached with an empty string when category names exist but no listed second category
        // matches the current one.
        return url;
    }

    private String getUnionCartUrl() {
        String url = "";
        String currSecond = EduPrefStore.getInstance().getUnionSecondCategory(this);
        // Always uses the "qbox_" prefix with the union second category; no properties lookup.
        url = "http://mapp.shop.example/qbox/android/cart/index?" + "zaltenex_token=" + UserHelper.getUser(this).Passport + "&exam=qbox_" + currSecond;
        return url;
    }


    /**
     * Shows the error page with the text of the given string resource and hides the WebView behind
     * it.
     */
    private void showErrorPage(int reason) {
        mErrorPage.setErrorDest(getResources().getString(reason))
                .show(true);
        webView.setVisibility(View.GONE);
    }

    /**
     * 收集参数
     */
    private void collectParams(String url) {
        // Cleared for each payment URL so fields from an earlier order do not leak into the next
        // request.
        params.clear();
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        for (String s : names) {
            // Parameters with an empty name or value are dropped, so a chId with an empty value
            // counts as missing below.
            if (StringUtils.isEmpty(s)) {
                continue;
            }
            String value = uri.getQueryParameter(s);
            if (StringUtils.isEmpty(value)) {
                continue;
            }
            params.put(s, value);
        }

        // Put after the query copy, so a "token" parameter from the page is always replaced by the
        // user's passport.
        params.put("token", UserHelper.getUser(this).Passport);
        if (!params.containsKey("chId")) {
            LogUtils.error(this, "未找到对应的支付平台");
        } else {
            // The chId value is non-empty here, which keeps the String switch in dispatchPay from
            // receiving null.
            dispatchPay(params.get("chId"));
        }
    }

    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayWebActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // The raw result is sent to handler, which parses it on the main thread where
                // toasts and dialogs may be shown.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during activity construction on the main thread, so messages from the pay and check
     * threads are handled on the main looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult extracts the status from the raw result string; the checks below
                    // compare only that status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both buttons post PAY_SUCCESS. Since this activity's onEventMainThread
                        // finishes on PAY_SUCCESS, the cancel button also ends up closing it while
                        // it is still registered.
                        DialogUtil.show(PayWebActivity.this, "提示", "支付成功", "确定", "取消", new Runnable() {
                            @Override
                            public void run() {
                                PayMessage payMessage = new PayMessage(PayMessage.Type.PAY_SUCCESS);
                                EventBus.getDefault().post(payMessage);
                                finish();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                PayMessage payMessage = new PayMessage(PayMessage.Type.PAY_SUCCESS);
                                EventBus.getDefault().post(payMessage);
                            }
                        });
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayWebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the Boolean from checkAccountIfExist as text.
                    Toast.makeText(PayWebActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Inner class so that pay can call the activity's showLoading. It builds the type 1 order URL
     * and sends WeChat pay requests through its IWXAPI.
     */
    class WXPay {
        private IWXAPI api;

        public WXPay(IWXAPI api) {
            this.api = api;
        }

        private String buildPayUrl(String passport, String orderId) {
            return "http://mapp.shop.example/qbox/android/cart/pay?" + "zaltenex_token=" + passport + "&id=" + orderId;
        }

        /**
         * Throws JSONException when the order JSON lacks a required key; the Weixin branch of
         * dispatchPay catches it and reports DATA_FAIL.
         */
        public void pay(JSONObject json) throws JSONException {
            showLoading();
            api.sendReq(buildPayReq2(json));
        }

        /**
         * Each of the six order fields is read with getString, so any missing key aborts the
         * build; the checkArgs result is only logged and the request is returned either way.
         */
        private PayReq buildPayReq2(JSONObject json) throws JSONException {
            PayReq request = new PayReq();
            request.appId = Constants.wxAppId;
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.packageValue = json.getString("package");
            request.sign = json.getString("sign");
            boolean legal = request.checkArgs();
            LogUtils.info("buildPayReq(), wx PayReq checkArgs " + legal);
            return request;
        }

    }


    /**
     * Runs checkAccountIfExist on a worker thread and delivers the Boolean to handler under
     * SDK_CHECK_FLAG.
     */
    public void check(View v) {
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(PayWebActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                handler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * 按支付平台请求订单信息并发起支付
     */
    private void dispatchPay(String channel) {
        showLoading();
        // Only "Zfb" and "Weixin" start a payment; any other channel does nothing.
        switch (channel) {
            case "Zfb":
                // The params collected from the payment URL are sent as the request parameters;
                // the returned order string is passed directly to pay, which starts the Alipay
                // task.
                UserDataLoader.getInstance().getAlipayOrderInfo(getApplicationContext(), this, new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        hideLoading();
                        if (o != null) {
                            String orderInfo = (String) o;
                            LogUtils.debug("payweb", "get order info success(thirdPay), then do AliPay-----------" + orderInfo);
                            pay(orderInfo);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        hideLoading();
                        ToastUtils.show(getApplicationContext(), type.getMessage());
                    }
                }, params);
                break;
            case "Weixin":
                // Added only for WeChat, after collectParams cleared the map, so the server can
                // build an order for this app id.
                params.put("wxAppId", Constants.wxAppId);
                UserDataLoader.getInstance().getWeixinOrderInfo(getApplicationContext(), this, new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        hideLoading();
                        if (o != null) {
                            String orderInfo = (String) o;
                            LogUtils.debug("payweb", "get order info success(thirdPay), " + orderInfo);
                            if (wxApi == null) {
                                wxApi = WXAPIFactory.createWXAPI(PayWebActivity.this, Constants.wxAppId);
                            }
                            // WeChat must be installed and support the pay API before a request is
                            // sent; otherwise a toast explains why.
                            if (!wxApi.isWXAppInstalled()) {
                                hideLoading();
                                ToastUtils.show(PayWebActivity.this, "没有安装微信");
                            } else if (!wxApi.isWXAppSupportAPI()) {
                                hideLoading();
                                ToastUtils.show(PayWebActivity.this, "微信版本不支持微信支付");
                            } else {
                                try {
                                    LogUtils.debug("payweb", "do wxPay");
                                    // The request goes to WeChat; completion is not handled here
                                    // but arrives later as a WX_PAY_SUCCESS PayMessage that
                                    // finishes this activity.
                                    wxPay.pay(new JSONObject(orderInfo));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed order string is reported like a failed load,
                                    // showing the DATA_FAIL message.
                                    onDataFail(DataFailType.DATA_FAIL);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        hideLoading();
                        ToastUtils.show(getApplicationContext(), type.getMessage());
                    }
                }, params);
                break;
            default:
                break;
        }
    }

    /**
     * The "url" extra saved in onCreate; used as the start page for type 2.
     */
    public String getStartUrl() {
        return startUrl;
    }

    /**
     * Called by EventBus on the main thread for each posted PayMessage; both success types close
     * the page and other types are ignored.
     */
    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case WX_PAY_SUCCESS:
            case PAY_SUCCESS:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Rewrites only http URLs (https is left alone) and returns null when the URL is empty, the
     * host is already an IP, the DNS cache has no entry, or no IP is returned.
     */
    private String[] resolveHostUrl(String url) {
        String[] ret = null;
        if (StringUtils.isEmpty(url)) {
            return ret;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme.equalsIgnoreCase("http")) {
            try {
                URL urlObj = new URL(url);
                String host = urlObj.getHost();
                // 判断是否为ip, 如果地址请求的是ip, 则不执行
                if (StringUtils.isIp(host)) {
                    return ret;
                }
                // 缓存中没有该host对应的ip时不替换
                if (StringUtils.isEmpty(DnsManager.getInstance().getDnsCache().get(host))) {
                    return ret;
                }

                String ip = DnsManager.getInstance().getIpByHost(urlObj.getHost());
                if (ip == null) {
                    return ret;
                }
                // replaceFirst swaps the first match of the host text, treated as a regular
                // expression, for the IP; the original host is returned alongside for the Host
                // header.
                url = url.replaceFirst(urlObj.getHost(), ip);
                ret = new String[]{url, host};
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Shared by both onReceivedError overloads. For http or https page failures it reloads the URL
     * with the host replaced by an IP, limited by redirectCount.
     */
    final /*package*/ void handleLoadError(WebView webView, int errorCode, String failingUrl) {
        if (StringUtils.isEmpty(failingUrl)) {
            return;
        }
        Uri uri = Uri.parse(failingUrl);
        if (uri.getScheme() == null) {
            // do nothing
            return;
        }
        String scheme = uri.getScheme().trim();
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            // Counts every http or https error, including ones with other codes, before the code
            // check below.
            if (redirectCount++ > maxRedirects) {
                return;
            }
            // errorCode is autoboxed, so contains matches by Integer value.
            if (Arrays.asList(errorCodes).contains(errorCode)) {
                try {
                    URL failingUrlObj = new URL(failingUrl);
                    failingUrlObj.openConnection();
                    String host = failingUrlObj.getHost();

                    if (StringUtils.isIp(host)) { // host已是ip时沿用上次记录的host
                        host = currentHost;
                    } else {
                        currentHost = host;
                    }
                    // Without any host there is nothing to resolve, so the error is logged and no
                    // retry happens.
                    if (StringUtils.isEmpty(host)) {
                        LogUtils.info(this, "未能从Url:" + BaseWebViewActivity.withoutQuery(failingUrl) + "中找到host");
                        return;
                    }
                    String ip = DnsManager.getInstance().getIpByHost(host);

                    String loadUrl = failingUrl.replaceFirst(host, ip);
                    // Set before loading so onPageStarted sees the same URL and keeps the retry
                    // count.
                    currentUrl = loadUrl;
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Host", host);
                    webView.loadUrl(loadUrl, headers);
                    // Cached under the original host so later navigations to that host are
                    // rewritten by resolveHostUrl without waiting for an error.
                    DnsManager.getInstance().getDnsCache().put(currentHost, ip);

                    LogUtils.info(this, "reloading url " + BaseWebViewActivity.withoutQuery(loadUrl));

                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.info(this, "load url:" + BaseWebViewActivity.withoutQuery(failingUrl) + " ioException, exception msg is (" + e.getMessage() + ")");
                }
            } else {
                LogUtils.info(this, "load url:" + BaseWebViewActivity.withoutQuery(failingUrl) + " error, error code is " + errorCode);
            }
        }
    }

    /**
     * Set by onJsAlert and cleared after the extra goBack in the arrow or back-key handler.
     */
    boolean alertShown = false;    // 是否已出现过alert
    /**
     * Shared by collectParams and dispatchPay: rebuilt for each payment URL and sent as the order
     * request parameters.
     */
    private Map<String, String> params = new HashMap<String, String>();
}
