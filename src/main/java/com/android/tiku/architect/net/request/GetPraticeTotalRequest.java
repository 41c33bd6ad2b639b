/*
 * Builds a GET to the practice-total address supplied by the WebUrl singleton, carrying an access
 * token and a box id on top of the base parameters.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPraticeTotalRequest extends BaseEduRequest {

    public GetPraticeTotalRequest(String accessToken, String boxId) {
        mAccessToken = accessToken;
        mBoxId = boxId;
    }

    private String mAccessToken, mBoxId;

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPracticeTotalUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * Appends to the list returned by super.getParams(), so the base entries come first and the
     * token then box_id follow in that order.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", mAccessToken));
        params.add(new BasicNameValuePair("box_id", mBoxId));

        return params;
    }
}
