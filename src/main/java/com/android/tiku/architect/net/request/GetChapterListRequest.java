/*
 * Fetches a chapter list by GET from the WebUrl chapter-list URL. The request is keyed by the
 * caller's token, a box id and a tech id.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取知识点列表
 */
public class GetChapterListRequest extends BaseEduRequest {
    private String token;
    private String boxId;
    private String techId;

    public GetChapterListRequest(String token, String boxId, String techId) {
        this.token = token;
        this.boxId = boxId;
        this.techId = techId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getChapterListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The token is whatever the caller passed at construction. The bug-report and
        // question-generation requests instead read it from UserHelper when their parameters are
        // built.
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("tech_id", techId));
        return params;
    }
}
