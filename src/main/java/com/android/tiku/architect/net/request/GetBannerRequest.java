/*
 * Fetches banner data with a GET to a literal content address. It passes the limit, subject id and
 * position exactly as the caller gave them, as strings.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取banner数据消息
 */
public class GetBannerRequest extends BaseEduRequest {
    private String limit;
    private String subjectId;
    private String position;

    public GetBannerRequest(String limit, String subjectId, String position) {
        this.limit = limit;
        this.subjectId = subjectId;
        this.position = position;
    }

    @Override
    public String getUrl() {
        // This literal address is not obtained from WebUrl, unlike most requests in this package.
        return "http://content-api.example/tiku/v1/banner/gets";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // These keys use camelCase (subjectId), while most requests here use snake_case keys. All
        // three values are sent without checks.
        params.add(new BasicNameValuePair("limit", limit));
        params.add(new BasicNameValuePair("subjectId", subjectId));
        params.add(new BasicNameValuePair("position", position));
        return params;
    }
}
