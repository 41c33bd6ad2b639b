/*
 * Reports an error in a question by GET to the WebUrl commit-bug URL. It sends the question id,
 * source, source id, error type and detail text. The token is not a constructor argument;
 * getParams reads it from UserHelper through the application instance every time it runs.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交题目纠错
 */
public class GetCommitQBugRequest extends BaseEduRequest {
    private String questionId;
    private String source;
    private String sourceId;
    private String errorType;
    private String errorDetail;

    /**
     * All five values are stored as given and never checked, so empty strings go out as empty
     * parameters.
     */
    public GetCommitQBugRequest(String questionId, String source, String sourceId, String errorType,
            String errorDetail) {
        this.questionId = questionId;
        this.source = source;
        this.sourceId = sourceId;
        this.errorType = errorType;
        this.errorDetail = errorDetail;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCommitQBugUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The token lookup happens here, when parameters are built, so the value is whatever
        // UserHelper returns at that moment, not at construction. The application object itself is
        // passed, where other requests pass its getApplicationContext().
        params.add(new BasicNameValuePair("zaltenex_token", UserHelper.getToken(BaseApplication.getInstance())));
        params.add(new BasicNameValuePair("question_id", questionId));
        params.add(new BasicNameValuePair("source", source));
        params.add(new BasicNameValuePair("source_id", sourceId));
        params.add(new BasicNameValuePair("error_type", errorType));
        params.add(new BasicNameValuePair("error_detail", errorDetail));
        return params;
    }
}
