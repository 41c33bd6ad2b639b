/*
 * Registers through a PUT to the user centre. It renames the caller's map keys into capitalised
 * form field names. It sends client headers built on the builder from HttpConfig.defaultConfig.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.apache.http.message.BasicNameValuePair;

public class PutRegisterRequest extends BaseEduRequest {
    private Map<String, String> params;

    public PutRegisterRequest(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        return "http://mobile.api.exam-school.example/usercenter";
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Starts from an empty list rather than super.getParams(), so only these six fields are
        // sent.
        List<BasicNameValuePair> params = new ArrayList<>();
        // Key mapping the caller must follow: name→Name, password→Pwd, phone→Mob, code→Code and
        // deviceId→DeviceId, while "SourceType" is read with its capitals. A key spelled
        // differently is sent as a null value.
        params.add(new BasicNameValuePair("Name", this.params.get("name")));
        params.add(new BasicNameValuePair("Pwd", this.params.get("password")));
        params.add(new BasicNameValuePair("Mob", this.params.get("phone")));
        params.add(new BasicNameValuePair("Code", this.params.get("code")));
        params.add(new BasicNameValuePair("DeviceId", this.params.get("deviceId")));
        params.add(new BasicNameValuePair("SourceType", this.params.get("SourceType")));
        return params;
    }

    @Override
    public Headers getHeaders() {
        // Starts from HttpConfig.defaultConfig's header builder and adds Accept, ClientType and
        // ClientVer on top of whatever that builder already holds.
        Headers headers = HttpConfig.defaultConfig.newHeadersBuilder()
                .add("Accept", "Application/json")
                .add("ClientType", "ExamApp")
                .add("ClientVer", "1.0")
                .build();
        return headers;
    }
}
