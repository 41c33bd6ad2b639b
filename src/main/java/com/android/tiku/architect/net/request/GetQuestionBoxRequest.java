/*
 * Builds a GET for the question boxes under a second-level category, passing that category id
 * after the base parameters.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQuestionBoxRequest extends BaseEduRequest {

    private String secondCategoryId;

    public GetQuestionBoxRequest(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQuestionBoxUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * secondCategoryId goes out as second_category_id unchanged; a null id is placed in the pair
     * as null.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("second_category_id", secondCategoryId));

        return params;
    }
}
