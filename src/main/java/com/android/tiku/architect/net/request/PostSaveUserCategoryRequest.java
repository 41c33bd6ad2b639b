/*
 * Posts the user's chosen category. The token is always appended to the base parameters, while cid
 * and app_key are added only when they hold text.
 */
package com.android.tiku.architect.net.request;

import android.text.TextUtils;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostSaveUserCategoryRequest extends BaseEduRequest {
    private final String token;
    private final String cid;
    private final String appKey;

    public PostSaveUserCategoryRequest(String token, String cid, String appKey) {
        this.token = token;
        this.cid = cid;
        this.appKey = appKey;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getSaveUserCategoryUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Keeps the base class's parameters and appends to them, so the returned list must be
        // modifiable.
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the field out entirely
        // rather than sending it blank.
        if (!TextUtils.isEmpty(cid)) {
            params.add(new BasicNameValuePair("cid", String.valueOf(cid)));
        }
        if (!TextUtils.isEmpty(appKey)) {
            params.add(new BasicNameValuePair("app_key", appKey));
        }
        return params;
    }
}
