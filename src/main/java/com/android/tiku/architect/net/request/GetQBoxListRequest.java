/*
 * Builds a GET for the question-box list, sending the given category ids string as one parameter
 * after the base parameters.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQBoxListRequest extends BaseEduRequest {

    private String categoryIds;

    public GetQBoxListRequest(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQBoxListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * categoryIds is sent as one unchanged string; any joining of several ids has to be done by
     * the caller.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("category_ids", categoryIds));

        return params;
    }
}
