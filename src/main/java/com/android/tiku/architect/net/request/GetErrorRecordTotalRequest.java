/*
 * Requests the user's wrong-answer totals by GET to the WebUrl error-total URL, sending the token
 * and one box_ids string. It mirrors the collection-total request apart from the URL.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取错题统计数据
 */
public class GetErrorRecordTotalRequest extends BaseEduRequest {
    private String token;
    private String boxIds;

    public GetErrorRecordTotalRequest(String token, String boxIds) {
        this.token = token;
        this.boxIds = boxIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getErrorRecordTotalUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // box_ids is sent as the single string given, with no splitting or checks.
        params.add(new BasicNameValuePair("box_ids", boxIds));
        return params;
    }
}
