/*
 * Builds a GET to a fixed user-center address, copying three entries of the caller's map into
 * parameters under different names.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetVerifyRequest extends BaseEduRequest {

    private Map<String,String> params;

    public GetVerifyRequest(Map<String,String> params){
        this.params = params;
    }

    @Override
    public String getUrl() {
        return "https://api.learnhub.example/UserCenter";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * Maps passport to Passport, phone to Mobile and code to Code in a fresh list, so no base
     * entries are sent; a missing key gives a null value and a null map throws
     * NullPointerException, and this.params is needed because the local list shadows the field.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("Passport",this.params.get("passport")));
        params.add(new BasicNameValuePair("Mobile",this.params.get("phone")));
        params.add(new BasicNameValuePair("Code",this.params.get("code")));

        return params;
    }
}
