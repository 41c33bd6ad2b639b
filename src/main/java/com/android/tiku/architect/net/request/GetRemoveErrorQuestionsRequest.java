/*
 * Builds a GET that removes a question from the error-question set, sending a token, teach info
 * and object ids as formatted arrays, an object type and the question id.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetRemoveErrorQuestionsRequest extends BaseEduRequest {

    private final String token;
    /**
     * objectIds and teachInfo keep the caller's arrays, so changing their contents before
     * getParams runs changes what is sent.
     */
    private final String[] objectIds;
    private final String objectType;
    private final String[] teachInfo;
    private final String questionId;

    public GetRemoveErrorQuestionsRequest(String token, String[] objectIds, String objectType,
                                          String[] teachInfo, String questionId) {
        this.token = token;
        this.objectIds = objectIds;
        this.objectType = objectType;
        this.teachInfo = teachInfo;
        this.questionId = questionId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getRemoveErrorQuestionsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // teachInfo and objectIds are turned into text by formatArray, which this class does not
        // define, while token, objectType and questionId go out exactly as given.
        params.add(new BasicNameValuePair("teach_info", formatArray(teachInfo)));
        params.add(new BasicNameValuePair("obj_ids", formatArray(objectIds)));
        params.add(new BasicNameValuePair("obj_type", objectType));
        params.add(new BasicNameValuePair("question_id", questionId));

        return params;
    }
}
