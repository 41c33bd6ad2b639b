/*
 * Fetches the upgrade package from the address the upgrade check gave. getParams returns an empty
 * list in place of the base params, so appendParams leaves the url as it is and no _os or _t is
 * added. The url still passes through HttpConfig.serverUrl in buildRequest.
 */
package com.android.tiku.architect.net.download;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * GET of the upgrade package at the address the upgrade check returned, with no params.
 */
public class UpgradeRequest extends BaseEduRequest {
    private final String downloadUrl;

    public UpgradeRequest(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getUrl() {
        return downloadUrl;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // A new empty list on each call, so a caller may add to it without affecting other builds.
        return new ArrayList<>();
    }
}
