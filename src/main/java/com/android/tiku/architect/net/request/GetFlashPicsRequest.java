/*
 * Fetches flash pictures by GET to the WebUrl flash-pics URL. It passes an exam id, a limit and a
 * position as caller-formatted strings.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetFlashPicsRequest extends BaseEduRequest {
    private String examId;
    private String limit;
    private String pos;

    public GetFlashPicsRequest(String examId, String limit, String pos) {
        super();
        this.examId = examId;
        this.limit = limit;
        this.pos = pos;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getFlashPicsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The exam key is lowercase examid with no separator, unlike exam_id in the act-time
        // request. All three values are added without checks.
        params.add(new BasicNameValuePair("examid", examId));
        params.add(new BasicNameValuePair("limit", limit));
        params.add(new BasicNameValuePair("pos", pos));
        return params;
    }
}
