/*
 * Fetches one course's details by id with a GET to the WebUrl excellent-course-detail URL.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetExcellentCourseDetailRequest extends BaseEduRequest {
    private String id;

    public GetExcellentCourseDetailRequest(String id) {
        super();
        this.id = id;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getExcellentCourseDetailUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("id", id));
        // isGroup is always "1", as in the excellent-course list request. Only id varies, and it
        // is sent unchecked.
        params.add(new BasicNameValuePair("isGroup", "1"));
        return params;
    }
}
