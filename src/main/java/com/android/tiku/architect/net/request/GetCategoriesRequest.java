/*
 * Requests, by GET, the categories for one group name from the categories URL that WebUrl
 * supplies. Its parameters match the all-categories request; only the URL differs.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取班级请求
 */
public class GetCategoriesRequest extends BaseEduRequest {
    private String groupName;

    public GetCategoriesRequest(String groupName) {
        this.groupName = groupName;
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
        List<BasicNameValuePair> params = super.getParams();
        // This uses the same fixed org_id "1" as the all-categories request. group_name is
        // appended without checking it.
        params.add(new BasicNameValuePair("org_id", "1"));
        params.add(new BasicNameValuePair("group_name", groupName));
        return params;
    }
}
