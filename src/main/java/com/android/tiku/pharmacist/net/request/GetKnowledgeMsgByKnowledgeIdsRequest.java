/*
 * Fetches knowledge point messages for a batch of knowledge ids in one GET to a WebUrl address.
 * The token, box, tech and id string are stored as given and added after the base parameters under
 * zaltenex_token, box_id, tech_id and knowledge_ids.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 根据知识点id集合批量获取知识点消息
 */

public class GetKnowledgeMsgByKnowledgeIdsRequest extends BaseEduRequest {
    private String mToken;
    private String mBox;
    private String mTech;
    private String mKids;


    /**
     * The argument order is token, box id, tech id, then the ids string. Each is sent unchanged,
     * with no null or empty check.
     */
    public GetKnowledgeMsgByKnowledgeIdsRequest(String userToken, String boxId, String techId, String kIds) {
        this.mToken = userToken;
        this.mBox = boxId;
        this.mTech = techId;
        this.mKids = kIds;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getKnowledgeQMsgByKidsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }


    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> ret = super.getParams();
        ret.add(new BasicNameValuePair("zaltenex_token", mToken));
        ret.add(new BasicNameValuePair("box_id", mBox));
        ret.add(new BasicNameValuePair("tech_id", mTech));
        ret.add(new BasicNameValuePair("knowledge_ids", mKids));
        return ret;
    }
}
