/*
 * Builds a GET for the videos tied to a knowledge id; apart from its WebUrl address it sends the
 * same parameters as the knowledge lookup.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQrKnowledgeVideoByKidRequest extends BaseEduRequest {

    private String knowledgeId;

    public GetQrKnowledgeVideoByKidRequest(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQrKnowledgeVideoByKidUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * Appends knowledge_id and a constant org_id of "1" to the base list, in that order.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("knowledge_id", knowledgeId));
        params.add(new BasicNameValuePair("org_id", "1"));

        return params;
    }
}
