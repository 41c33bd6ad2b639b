/*
 * Hosts the live web page in the base web view and gives its script a way to renew the session.
 * The bridge logs in again with the stored account name and password on an IO thread. On the main
 * thread it saves the returned user, then rebuilds the current URL with the new passport as its
 * token parameter. It then starts a fresh instance with that URL and finishes this one. The shared
 * state is mUrl, read when rebuilding, and mCompositeSubscription, which holds the login
 * subscription.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线上直播页
 */

public class WebLiveActivity extends BaseWebViewActivity implements IEnvironment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page scripts reach this bridge as window.android, and only methods marked with
        // JavascriptInterface are exposed to them.
        mWebView.addJavascriptInterface(new LiveInterface(), "android");
    }

    /**
     * js调用该方法重新设置url，回调时更新token，重新拉起
     */
    public class LiveInterface {
        /**
         * This runs on the WebView's JavaScript thread, so the result is moved to the main thread
         * with observeOn before any UI work. If either stored credential is empty, nothing happens
         * and the page gets no reply.
         */
        @JavascriptInterface
        public void updateToken() {
            String account = EduPrefStore.getInstance().getName(getApplicationContext());
            String password = EduPrefStore.getInstance().getPassword(getApplicationContext());
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                mCompositeSubscription.add(AccountRepoFactory.getInstance().getAccountRepo().login(account, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserResponseRes>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed login is only logged, and the page stays on its old
                                // URL.
                                YLog.info(this, "Weblive relogin fail");
                            }

                            @Override
                            public void onNext(UserResponseRes userResponseRes) {
                                if (userResponseRes != null && userResponseRes.isSuccessful()) {
                                    //更新数据
                                    User user = userResponseRes.getUser();
                                    UserHelper.saveUser(getApplicationContext(), user);
                                    // The user must be saved first, because reopenWithParams reads
                                    // the passport back through UserHelper for the token value.
                                    reopenWithParams();
                                } else {
                                    YLog.info(this, "Weblive relogin fail");
                                }
                            }
                        }));
            }
        }
    }


    /**
     * 拿到新的token重新打开直播页
     */
    private void reopenWithParams() {
        String url = mUrl;
        // The base is everything before the first '?', so mUrl must carry a query string. For
        // base?room=5&token=old, the new URL is base?room=5&token=<current passport>.
        String newUrl = url.substring(0, url.indexOf("?"));
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();
        List<BasicNameValuePair> query = new ArrayList<>();
        String value;
        // The names come from a Set, so a repeated parameter appears once, and getQueryParameter
        // gives its first value. Only token's value is replaced.
        for (String name : params) {
            if (name.equals("token")) {
                value = UserHelper.getUserPassport(getApplicationContext());
            } else {
                value = uri.getQueryParameter(name);
            }
            query.add(new BasicNameValuePair(name, value));
        }
        newUrl = HttpUtils.buildUrl(newUrl, query);
        // A new instance loads the rebuilt URL, and finishing this one leaves a single live page
        // open.
        WebLiveActivity.start(this, newUrl);
        finish();
    }

    /**
     * Carries the page address under the intent extra key url.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebLiveActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
