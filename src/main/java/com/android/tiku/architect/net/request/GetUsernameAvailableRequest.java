/*
 * Builds a GET asking whether a username is free, sending only that name.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetUsernameAvailableRequest extends BaseEduRequest {

    private final String username;

    public GetUsernameAvailableRequest(String username) {
        this.username = username;
    }

    @Override
    public String getUrl() {
        return "http://api.learnhub.example/phpapi/userNameAvail";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * Uses a new list instead of super.getParams(), so name is the only parameter; this is also
     * the only fixed address among these requests that uses plain http.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("name", username));
        return params;
    }
}
