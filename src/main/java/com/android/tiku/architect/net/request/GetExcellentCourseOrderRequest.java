/*
 * Sends a GET to the WebUrl excellent-course-order URL with the caller's token and a goods id,
 * adding nothing else to the base parameters.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetExcellentCourseOrderRequest extends BaseEduRequest {
    private String token;
    private final String goodsId;

    public GetExcellentCourseOrderRequest(String token, String goodsId) {
        super();
        this.token = token;
        this.goodsId = goodsId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getExcellentCourseOrderUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // The key is camelCase goodsId, whereas the course-by-goods request uses good_id, so the
        // two spellings are not interchangeable.
        params.add(new BasicNameValuePair("goodsId", goodsId));
        return params;
    }
}
