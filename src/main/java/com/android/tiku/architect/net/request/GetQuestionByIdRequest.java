/*
 * Builds a GET that fetches one question by its numeric id, with the address from WebUrl.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQuestionByIdRequest extends BaseEduRequest {

    private long questionId;

    public GetQuestionByIdRequest(long questionId) {
        this.questionId = questionId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQuestionByIdUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * The long id becomes decimal text, e.g. 1024L gives "1024", and is added as question_id after
     * the base parameters.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> nameValuePairs = super.getParams();
        nameValuePairs.add(new BasicNameValuePair("question_id", String.valueOf(questionId)));
        return nameValuePairs;
    }
}
