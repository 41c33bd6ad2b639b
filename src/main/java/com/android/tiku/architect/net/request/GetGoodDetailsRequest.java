/*
 * Requests goods details for one goods id with the user token, by GET to a literal address instead
 * of a WebUrl getter.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 商品详情
 */
public class GetGoodDetailsRequest extends BaseEduRequest {
    private String gid;
    private final String token;

    /**
     * Unlike the course-details request, gid comes before token here, both in the arguments and in
     * the parameter list.
     */
    public GetGoodDetailsRequest(String gid, String token) {
        super();
        this.gid = gid;
        this.token = token;
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobile/v2/goods/details";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("gid", gid));
        params.add(new BasicNameValuePair("zaltenex_token", token));
        return params;
    }
}
