/*
 * Builds a GET request to the act-time URL from the WebUrl singleton. It adds the activity and
 * exam ids to the parameters the base request already returns.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.google.common.base.Strings;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetActTimeRequest extends BaseEduRequest {
    private String actId, examId;

    public GetActTimeRequest(String actId, String examId) {
        this.actId = actId;
        this.examId = examId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getActTimeUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // Each id is optional: a null or empty string skips its pair, so the request may carry
        // both ids, one, or neither beyond the base parameters.
        if (!Strings.isNullOrEmpty(actId)) {
            params.add(new BasicNameValuePair("act_id", actId));
        }
        if (!Strings.isNullOrEmpty(examId)) {
            params.add(new BasicNameValuePair("exam_id", examId));
        }
        return params;
    }
}
