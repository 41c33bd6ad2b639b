/*
 * Fetches the course list with a GET whose address comes from WebUrl's categories entry, and sends
 * only the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取课程列表  题库商品列表
 */
public class GetCourseListRequest extends BaseEduRequest {


    public GetCourseListRequest() {

    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCategoriesUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // This override returns the base list untouched, so it behaves the same as not overriding;
        // any extra parameters would be added here.
        List<BasicNameValuePair> ret = super.getParams();
        return ret;
    }
}
