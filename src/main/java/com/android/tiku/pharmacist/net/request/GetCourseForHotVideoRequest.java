/*
 * Asks whether given courses have the hot-video feature, by GET to an address from WebUrl, adding
 * course_ids and is_show to the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取课程是否有热点视频功能
 */
public class GetCourseForHotVideoRequest extends BaseEduRequest {
    private String course_ids;
    /**
     * This is held as an int and turned into text only when parameters are built. No range is
     * enforced here.
     */
    private int isShow;


    public GetCourseForHotVideoRequest(String course_ids, int isShow) {
        this.course_ids = course_ids;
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
        List<BasicNameValuePair> ret = super.getParams();
        ret.add(new BasicNameValuePair("course_ids", course_ids));
        // String.valueOf gives the plain decimal form, so 1 is sent as "1" and 0 as "0".
        ret.add(new BasicNameValuePair("is_show", String.valueOf(isShow)));
        return ret;
    }
}
