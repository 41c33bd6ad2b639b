/*
 * Fetches the course list for one box by GET to the WebUrl course-list URL.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetCourseListRequest extends BaseEduRequest {
    private String boxId;

    public GetCourseListRequest(String boxId) {
        this.boxId = boxId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCourseListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // Like the category requests, it fixes org_id to "1". box_id follows, and both come after
        // the base parameters.
        params.add(new BasicNameValuePair("org_id", "1"));
        params.add(new BasicNameValuePair("box_id", boxId));
        return params;
    }
}
