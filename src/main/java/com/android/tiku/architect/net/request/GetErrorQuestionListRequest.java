/*
 * Pages through the user's wrong-answer list for one box by GET to the WebUrl error-list URL. It
 * sends the token, box id and a from/rows window, all as strings.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取错题列表
 */
public class GetErrorQuestionListRequest extends BaseEduRequest {
    private String token;
    private String boxId;
    private String from;
    private String rows;

    public GetErrorQuestionListRequest(String token, String boxId, String from, String rows) {
        this.token = token;
        this.boxId = boxId;
        this.from = from;
        this.rows = rows;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getErrorQuestionListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The key set and order are identical to the collected-question list request; only getUrl
        // differs.
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("from", from));
        // rows, like from, is sent as given, so a null or non-numeric value reaches the parameter
        // list unchanged.
        params.add(new BasicNameValuePair("rows", rows));
        return params;
    }
}
