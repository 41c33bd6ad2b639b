/*
 * Hosts a web page in the base web-view screen and routes each URL the base class passes in by its
 * prefix or suffix. Intent URIs start another app, mqqopensdkapi links go to the system, .apk
 * links go to ActUtils.openUrl, and tmast: links are refused. Everything else loads in the same
 * WebView. Both load hooks share handleUrl and differ only in whether extra headers are passed on.
 */
package com.android.tiku.architect.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;

import java.net.URISyntaxException;
import java.util.HashMap;

public class BannerDetailActivity extends BaseWebViewActivity {

    /**
     * Builds the launch intent and stores the page address under the "url" extra.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected boolean loadUrl(WebView view, String url) {
        return handleUrl(view, url, null);
    }

    @Override
    protected boolean loadUrlWithHeaders(WebView view, String url, HashMap<String, String> extraHeaders) {
        return handleUrl(view, url, extraHeaders);
    }

    private boolean handleUrl(WebView view, String url, HashMap<String, String> extraHeaders) {
        boolean handled = true;
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("intent://")) {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    // Adding the browsable category and clearing the component and selector means
                    // the intent resolves only to activities that accept browsable links, not to a
                    // component named inside the URI.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);

                    startActivityForResult(intent,1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // When no app can take the intent, a fallback download page loads in this same
                    // WebView; a malformed URI is only logged and still counts as handled.
                    view.loadUrl("http://m.appvendor.example/download/app/index.html");
                }
            } else if (url.startsWith("mqqopensdkapi")){
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show2(this, "未安装QQ或QQ版本不支持");
                        handled = false;
                    }
            } else if (url.endsWith(".apk")) {
                ActUtils.openUrl(this, url);
            } else if (url.startsWith("tmast:")) {
                handled = false;
            } else {
                if (extraHeaders == null) {
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url, extraHeaders);
                }
            }
        }
        return handled;
    }

    @Override
    protected void initBackButton() {
        mTvMiddleTitle.setText("详情");
        mTvArrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
