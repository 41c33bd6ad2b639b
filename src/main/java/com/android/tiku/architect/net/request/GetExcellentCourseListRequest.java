/*
 * Lists courses for a subject by GET to the WebUrl excellent-course-list URL, capped by an int
 * limit that is fixed at construction.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetExcellentCourseListRequest extends BaseEduRequest {
    private String subjectId;
    //需要的条数
    private final int limit;

    public GetExcellentCourseListRequest(String subjectId, int limit) {
        super();
        this.subjectId = subjectId;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getExcellentCourseListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("subjectId", subjectId));
        // limit is final and becomes text here, so 5 is sent as "5". isGroup is fixed at "1" as in
        // the detail request, and subjectId uses a camelCase key.
        params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        params.add(new BasicNameValuePair("isGroup", "1"));
        return params;
    }
}
