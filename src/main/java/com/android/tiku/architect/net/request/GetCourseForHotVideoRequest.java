/*
 * Fetches course information for a set of course ids by GET to a WebUrl URL, with an integer
 * is_show flag.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取课程集合信息
 */
public class GetCourseForHotVideoRequest extends BaseEduRequest {
    private String courseIds;
    private int isShow;

    public GetCourseForHotVideoRequest(String courseIds, int isShow) {
        this.courseIds = courseIds;
        this.isShow = isShow;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCourseForHotVideoUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("course_ids", courseIds));
        // isShow is an int turned into text by String.valueOf, so 1 becomes "1". courseIds is one
        // caller-built string sent unchanged.
        params.add(new BasicNameValuePair("is_show", String.valueOf(isShow)));
        return params;
    }
}
