/*
 * Sends a GET to the add-collect URL from WebUrl with the caller's token, box id, question id and
 * is_collect flag, each passed through as a string.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetAddCollectRequest extends BaseEduRequest {
    private String token;
    private String boxId;
    private String questionId;
    /**
     * The collect flag is kept as a string and sent unchanged, so the caller chooses its textual
     * form.
     */
    private String isCollect;

    public GetAddCollectRequest(String token, String boxId, String questionId, String isCollect) {
        this.token = token;
        this.boxId = boxId;
        this.questionId = questionId;
        this.isCollect = isCollect;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getAddCollectUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // No value is checked here; the four pairs are always appended after the base parameters,
        // in this order.
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("question_id", questionId));
        params.add(new BasicNameValuePair("is_collect", isCollect));
        return params;
    }
}
