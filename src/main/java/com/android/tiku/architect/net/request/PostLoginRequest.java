/*
 * Builds a POST for user login from a map holding name, password and device id, and supplies its
 * own headers.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.apache.http.message.BasicNameValuePair;

public class PostLoginRequest extends BaseEduRequest {

    private Map<String, String> params;

    public PostLoginRequest(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        return "https://mobile.api.learnhub.example/user";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    /**
     * Renames the map keys name, password and deviceId to Name, Pwd and DeviceId in a new list, so
     * no base parameters are added; a missing key gives a null value.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("Name", this.params.get("name")));
        params.add(new BasicNameValuePair("Pwd", this.params.get("password")));
        params.add(new BasicNameValuePair("DeviceId", this.params.get("deviceId")));

        return params;
    }

    /**
     * Sets Accept, ClientType and ClientVer through HttpConfig.HeaderBuilder, replacing whatever
     * getHeaders returns by default.
     */
    @Override
    public Headers getHeaders() {
        return HttpConfig.HeaderBuilder.newBuilder().add("Accept", "Application/json").add("ClientType", "ExamSoft").add("ClientVer", "1.0").build();
    }
}
