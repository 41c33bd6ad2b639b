/*
 * Builds a GET to a fixed address, not one from WebUrl, whose only parameter beyond the base ones
 * is the current passport.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetUdbTokenRequest extends BaseEduRequest {

    @Override
    public String getUrl() {
        return "https://kjapi.learnhub.example/mobile/v2/user/get_udb_token";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * Takes no constructor input; the passport is read from UserHelper whenever this runs, so it
     * follows the currently stored user.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", UserHelper.getPassport(
                BaseApplication.getInstance())));

        return params;
    }
}
