/*
 * Requests, by GET, the categories for one group name from the all-categories URL that WebUrl
 * supplies.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取所有班级信息
 */
public class GetAllCategoriesRequest extends BaseEduRequest {
    private String groupName;

    public GetAllCategoriesRequest(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getAllCategoriesUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // org_id is fixed to "1" for every instance, and only group_name varies. The group name is
        // appended without any check.
        params.add(new BasicNameValuePair("org_id", "1"));
        params.add(new BasicNameValuePair("group_name", groupName));
        return params;
    }
}
