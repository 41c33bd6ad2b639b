/*
 * Pages through the user's collected questions in one box by GET to the WebUrl collect-list URL.
 * It sends token, box_id, from and rows, in the same order as the error-list request.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取收藏题目列表信息
 */
public class GetCollectQuestionListRequest extends BaseEduRequest {
    private String token;
    private String boxId;
    private String from;
    private String rows;

    public GetCollectQuestionListRequest(String token, String boxId, String from, String rows) {
        this.token = token;
        this.boxId = boxId;
        this.from = from;
        this.rows = rows;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCollectQuestionListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        // from and rows are copied unchanged, so the paging window is entirely the caller's.
        // Nothing here checks that they are numeric or non-null.
        params.add(new BasicNameValuePair("from", from));
        params.add(new BasicNameValuePair("rows", rows));
        return params;
    }
}
