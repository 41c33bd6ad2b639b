/*
 * Asks the WebUrl collect-total URL for collection counts, sending the user token and a single
 * box_ids string.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取收藏总数
 */
public class GetCollectQuestionTotalRequest extends BaseEduRequest {
    private String token;
    /**
     * Despite the plural name, boxIds is sent as one value; this class does not split, join or
     * check it.
     */
    private String boxIds;


    public GetCollectQuestionTotalRequest(String token, String boxIds) {
        this.token = token;
        this.boxIds = boxIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCollectQuestionTotalUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_ids", boxIds));
        return params;
    }
}
