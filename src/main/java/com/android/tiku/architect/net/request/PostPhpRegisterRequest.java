/*
 * Describes the registration POST as a BaseEduRequest, on the same pattern as the login request.
 * Device, app and ad identifiers go out as headers. The body carries four entries read from the
 * caller's map: name, pwd, mob and verifyCode.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.apache.http.message.BasicNameValuePair;

public class PostPhpRegisterRequest extends BaseEduRequest {
    private final Map<String, String> params;
    private final String deviceId;
    private final String deviceInfo;
    private final String adInfo;
    private final String appId;

    /**
     * The parameter order puts appId before adInfo, unlike the field order, so a call site that
     * swaps them sends each value under the other's header without any error.
     */
    public PostPhpRegisterRequest(Map<String, String> params, String deviceId, String deviceInfo, String appId, String adInfo) {
        this.params = params;
        this.deviceId = deviceId;
        this.deviceInfo = deviceInfo;
        this.adInfo = adInfo;
        this.appId = appId;
    }

    @Override
    public String getUrl() {
        return "http://api.exam-school.example/phpapi/register";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public Headers getHeaders() {
        Headers.Builder headersBuilder = new Headers.Builder();
        // okhttp rejects null header values, so deviceId, deviceInfo, appId and adInfo must all be
        // non-null here, including adInfo when no ad data exists.
        headersBuilder.add("schoolType", "hqwx").add("clientType", "Android")
                .add("deviceId", deviceId).add("deviceInfo", deviceInfo)
                .add("appId", appId).add("adInfo", adInfo);
        return headersBuilder.build();
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Starts from an empty list, so no base parameters are included; any of the four keys
        // missing from the map is sent as a null value.
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("name", this.params.get("name")));
        params.add(new BasicNameValuePair("pwd", this.params.get("pwd")));
        params.add(new BasicNameValuePair("mob", this.params.get("mob")));
        params.add(new BasicNameValuePair("verifyCode", this.params.get("verifyCode")));

        return params;
    }
}
