/*
 * A web page screen that lets its page request a fresh login token. LiveInterface is exposed to
 * the page's JavaScript and logs in again with the saved name and password. On success it saves
 * the user and calls openWithSignedUrl. That method rebuilds the current url with the new token,
 * starts a new instance of this activity and finishes the current one.
 */
package com.android.tiku.architect.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.android.tiku.architect.common.base.BaseWebViewActivity;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class WebLiveActivity extends BaseWebViewActivity implements IEnvironment {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under "android", so page scripts call android.updateToken().
        mWebView.addJavascriptInterface(new LiveInterface(), "android");
    }

    public class LiveInterface {
        /**
         * Logs in again with the stored credentials and, on success, reopens the page with the new token.
         */
        @JavascriptInterface
        public void updateToken() {
            String name = EduPrefStore.getInstance().getName(getApplicationContext());
            String password = EduPrefStore.getInstance().getPassword(getApplicationContext());
            // With no saved credentials the call simply returns, and the page gets no sign that it
            // did nothing.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put("password", password);
            // The login request sends the stored name and password plus the device id.
            params.put("deviceId", Manifest.getDeviceId2(getApplication()));

            UserDataLoader.getInstance().login(WebLiveActivity.this, WebLiveActivity.this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object obj) {
                    if (obj != null) {
                        // Only the first element of the returned list is used. The cast requires
                        // the loader to deliver a List whose first item is a User.
                        User user = (User) ((List) obj).get(0);
                        if (user != null) {
                            // The login time is stamped before saving, so the stored user records
                            // this login.
                            user.lastLoginTime = System.currentTimeMillis();
                            UserHelper.saveUser(getApplicationContext(), user);
                            openWithSignedUrl();
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    LogUtils.d("Weblive relogin fail");
                }
            }, params);
        }
    }

    /**
     * Reopens the current url with the "token" parameter replaced by the current user's token.
     */
    final void openWithSignedUrl() {
        // Requires url to contain "?". Without it, indexOf returns -1 and substring throws. For
        // example, "path?room=5&token=old" gives the base "path".
        String urlBase = url.substring(0, url.indexOf("?"));

        String dataTuple;
        Uri uri = Uri.parse(url);
        // Because the names form a set and getQueryParameter returns the first value, a repeated
        // parameter keeps only its first value. A url without a token parameter gets no token
        // added.
        Set<String> parameters = uri.getQueryParameterNames();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        for (String param : parameters) {
            if (param.equals("token")) {
                dataTuple = UserHelper.getToken(getApplicationContext());
            } else {
                dataTuple = uri.getQueryParameter(param);
            }

            params.add(new BasicNameValuePair(param, dataTuple));
        }

        // The new url replaces the old one by starting a fresh instance and finishing this one.
        // For example, "path?room=5&token=old" becomes path with room=5 and token set to the
        // current token.
        start(this, HttpUtils.buildUrl(urlBase, params));
        finish();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebLiveActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
