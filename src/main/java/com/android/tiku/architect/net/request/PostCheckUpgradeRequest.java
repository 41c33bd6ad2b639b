/*
 * Builds a POST that asks for an upgrade check, sending one prepared request string under the name
 * req after the base parameters.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostCheckUpgradeRequest extends BaseEduRequest {


    private String upgradeRequest;

    public PostCheckUpgradeRequest(String upgradeRequest) {
        this.upgradeRequest = upgradeRequest;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCheckUpgradeUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> postParams = super.getParams();

        // The string is sent as is; building its content is left to the caller.
        postParams.add(new BasicNameValuePair("req", upgradeRequest));

        return postParams;
    }
}
