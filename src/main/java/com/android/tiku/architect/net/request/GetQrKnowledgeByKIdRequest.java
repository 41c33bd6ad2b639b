/*
 * Builds a GET that looks up knowledge content by a knowledge id, with the address taken from the
 * WebUrl singleton.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQrKnowledgeByKIdRequest extends BaseEduRequest {

    private final String knowledgeId;

    public GetQrKnowledgeByKIdRequest(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQrKnowledgeByKIdUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * Adds knowledge_id as given and org_id fixed at "1" after the base parameters; the org value
     * is the same for every request of this type.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("knowledge_id", knowledgeId));
        params.add(new BasicNameValuePair("org_id", "1"));

        return params;
    }
}
