/*
 * Requests course details for one course id with the user token, by GET to a literal address
 * rather than a WebUrl getter.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetCoursesDetailsForRequest extends BaseEduRequest {
    private String cid;
    private String token;

    /**
     * The argument order is token then cid, the reverse of the field declarations. Swapping them
     * at a call site would send the token as cid.
     */
    public GetCoursesDetailsForRequest(String token, String cid) {
        this.token = token;
        this.cid = cid;
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobile/v2/courses/details";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("cid", cid));
        return params;
    }
}
