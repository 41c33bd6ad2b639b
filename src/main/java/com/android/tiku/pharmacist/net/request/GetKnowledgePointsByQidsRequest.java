/*
 * Fetches knowledge points for a batch of question ids in one GET to a WebUrl address, sending the
 * ids string as a single parameter after the base ones.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 根据题目ids批量获取知识点
 */
public class GetKnowledgePointsByQidsRequest extends BaseEduRequest {

    private String qIds;

    public GetKnowledgePointsByQidsRequest(String qIds) {
        this.qIds = qIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getKnowledgesByQidsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> ret = super.getParams();
        // The key spelling qeustion_ids is exactly what is sent, so editing it changes the request
        // the server receives.
        ret.add(new BasicNameValuePair("qeustion_ids", qIds));
        return ret;
    }

}
