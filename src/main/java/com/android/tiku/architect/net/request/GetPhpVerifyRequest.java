/*
 * Describes a GET that sends a phone number, a verification code and a passport together as three
 * query parameters, all fixed when the request is built.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPhpVerifyRequest extends BaseEduRequest {

    private final String phone;
    private final String verifyCode;
    private final String passport;

    public GetPhpVerifyRequest(String phone, String verifyCode, String passport) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.passport = passport;
    }

    @Override
    public String getUrl() {
        return "https://api.learnhub.example/phpapi/phoneBind";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * Starts from a fresh list instead of super.getParams(), so nothing the base class would add
     * is included; the three values go out as given, null included.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("verifyCode", verifyCode));
        params.add(new BasicNameValuePair("passport", passport));
        return params;
    }
}
