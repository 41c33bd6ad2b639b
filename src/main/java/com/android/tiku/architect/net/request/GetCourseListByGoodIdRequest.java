/*
 * Looks up the courses for one goods id by GET to the WebUrl course-list-by-good URL. It adds only
 * good_id to the base parameters.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetCourseListByGoodIdRequest extends BaseEduRequest {
    private String goodId;

    public GetCourseListByGoodIdRequest(String goodId) {
        this.goodId = goodId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCourseListByGoodIdUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // goodId is appended without a null or empty check, unlike the optional ids of the
        // act-time request.
        params.add(new BasicNameValuePair("good_id", goodId));
        return params;
    }
}
