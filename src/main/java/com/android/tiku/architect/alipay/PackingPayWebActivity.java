/*
 * Exposes app identity to JavaScript in the hosted page. Once the base web screen's onCreate has
 * set up mWebView, a JsObject is registered under the name injectObject. When the page calls
 * appInfo(), it receives the PackingPayInfo as a JSON string built by Gson.
 */
package com.android.tiku.architect.alipay;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.utils.Manifest;
import com.google.gson.Gson;

public class PackingPayWebActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The appId field is filled with the channel alias that BaseApplication stores at startup,
        // and os is always the literal android.
        mWebView.addJavascriptInterface(new JsObject(new Gson(),
                        new PackingPayInfo(
                                BaseApplication.channelAlias,
                                Manifest.getAppLabel(this),
                                Manifest.getVersionName(this),
                                "android")),
                "injectObject");
    }

    /**
     * Gson serialises the public fields under their own names (appId, appName, appVersion, os),
     * not under the lowercase labels that toString prints.
     */
    static final class PackingPayInfo {
        public String appId;
        public String appName;
        public String appVersion;
        public String os;

        public PackingPayInfo(String appId, String appName, String appVersion, String os) {
            this.appId = appId;
            this.appName = appName;
            this.appVersion = appVersion;
            this.os = os;
        }

        @Override
        public String toString() {
            return "PackingPayInfo{" +
                    "appid='" + appId + '\'' +
                    ", appname='" + appName + '\'' +
                    ", appversion='" + appVersion + '\'' +
                    ", os='" + os + '\'' +
                    '}';
        }
    }

    static final class JsObject {
        private Gson gson;
        private PackingPayInfo info;

        public JsObject(Gson gson, PackingPayInfo info) {
            this.gson = gson;
            this.info = info;
        }

        @JavascriptInterface
        public String appInfo() {
            // info is set once in the constructor; a null info makes the page receive null instead
            // of a JSON object.
            return info == null ? null : gson.toJson(info);
        }
    }

}
