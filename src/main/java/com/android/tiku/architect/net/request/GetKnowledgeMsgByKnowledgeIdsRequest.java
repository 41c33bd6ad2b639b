/*
 * Describes a GET call to the WebUrl knowledge-message URL that looks up knowledge entries by id
 * within a box and tech, sent with a token.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetKnowledgeMsgByKnowledgeIdsRequest extends BaseEduRequest {

	private String knowledgeIds;
	private String token;
	private String techId;
	private String boxId;

	/**
	 * Argument order is token, boxId, techId, then the ids. All four are strings, so swapping two
	 * still compiles and only shows up as wrong values in the request.
	 */
	public GetKnowledgeMsgByKnowledgeIdsRequest(String token, String boxId,
			String techId, String knowLedgeIds) {
		this.token = token;
		this.boxId = boxId;
		this.techId = techId;
		this.knowledgeIds = knowLedgeIds;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getKnowledgeMsgByKnowledgeIdsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> map = super.getParams();
		map.add(new BasicNameValuePair("zaltenex_token", token));
		map.add(new BasicNameValuePair("box_id", boxId));
		map.add(new BasicNameValuePair("tech_id", techId));
		map.add(new BasicNameValuePair("knowledge_ids", knowledgeIds));
		return map;
	}
}
