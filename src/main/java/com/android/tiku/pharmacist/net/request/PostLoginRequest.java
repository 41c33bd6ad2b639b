/*
 * Builds a login POST to a fixed absolute URL: name, password and device id come from a caller
 * map, and getHeaders extends the shared EDU_COMMON_HEADERS.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.HttpConfig;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;
import com.squareup.okhttp.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class PostLoginRequest extends BaseEduRequest {
    private Map<String, String> request;

    public PostLoginRequest(Map<String, String> request) {
        this.request = request;
    }

    @Override
    public String getUrl() {
        return "https://mobile.api.service.example/user";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // A new list is used instead of super.getParams(), so only the three login pairs are sent.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("Name", request.get("name")));
        params.add(new BasicNameValuePair("Pwd", request.get("password")));
        params.add(new BasicNameValuePair("DeviceId", request.get("deviceId")));
        return params;
    }

    @Override
    public Headers getHeaders() {
        // newBuilder copies the shared headers into a builder, so adding here leaves
        // EDU_COMMON_HEADERS unchanged; the one-string add is split at its colon into name and
        // value.
        return HttpConfig.EDU_COMMON_HEADERS.newBuilder()
                .add("Accept:Application/json")
                .add("ClientType", "ExamSoft")
                .add("ClientVer","1.0")
                .build();
    }
}
