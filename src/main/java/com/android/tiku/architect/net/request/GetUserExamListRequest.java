/*
 * Builds a GET for a user's exam list in one course, pairing the stored passport with the course
 * id passed in.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetUserExamListRequest extends BaseEduRequest {

    private String courseId;

    public GetUserExamListRequest(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getUserExamListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // After the base entries the order is token then cid; the token comes from UserHelper at
        // call time, while courseId is fixed at construction and sent unchanged.
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", UserHelper.getPassport(
                BaseApplication.getInstance())));
        params.add(new BasicNameValuePair("cid", courseId));

        return params;
    }
}
