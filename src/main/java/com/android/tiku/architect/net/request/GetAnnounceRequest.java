/*
 * Posts the user token and app key, plus a fixed org_id, to a literal announcement address instead
 * of a WebUrl lookup.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取app公告信息
 */
public class GetAnnounceRequest extends BaseEduRequest {
    private String token;
    private String appKey;

    public GetAnnounceRequest(String token, String appKey) {
        this.token = token;
        this.appKey = appKey;
    }

    @Override
    public String getUrl() {
        // The address is a literal, so pointing this request elsewhere means editing this line.
        return "https://api.example/qbox_api/v1/user/app_announce";
    }

    @Override
    public String getMethod() {
        return "POST";
    }


    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("app_key", appKey));
        // org_id is hard-coded to "2" here, not the "1" that the category and course-list requests
        // send.
        params.add(new BasicNameValuePair("org_id", "2"));
        return params;
    }
}
