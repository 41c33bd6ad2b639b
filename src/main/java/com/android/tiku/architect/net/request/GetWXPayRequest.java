/*
 * GetPayRequest with its own address and one extra param. Everything else, including the params
 * map, comes from GetPayRequest.
 */
package com.android.tiku.architect.net.request;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * The WeChat counterpart of GetPayRequest: the same order params plus the app's WeChat id; the
 * reply's payUrl holds the WeChat pay request.
 */
public class GetWXPayRequest extends GetPayRequest {

    public GetWXPayRequest(Map<String, String> map) {
        super(map);
    }

    @Override
    public String getUrl() {
        return "http://mapp.exam-school.example/qbox/android/cart/wxPay";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Appends to the list that GetPayRequest builds, so that list must accept additions.
        List<BasicNameValuePair> list = super.getParams();
        // The value is taken from the map given to the constructor, under the key "wxAppId".
        list.add(new BasicNameValuePair("wxAppId", params.get("wxAppId")));
        return list;
    }
}
