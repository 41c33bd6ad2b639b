/*
 * Describes a GET call for the knowledge points of one chapter. Unlike the WebUrl-based requests,
 * getUrl returns a fixed literal address, so changes made through WebUrl do not affect where this
 * request goes.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetKnowledgePointRequest extends BaseEduRequest {

	/**
	 * Parameter order is token, boxId, techId, chapterId. Each value is stored by name,
	 * independent of the order in which the fields are declared below.
	 */
	public GetKnowledgePointRequest(String token, String boxId, String techId,
			String chapterId) {
		this.token = token;
		this.boxId = boxId;
		this.chapterId = chapterId;
		this.techId = techId;
	}

	/**
	 * 课程ID
	 */
	private String boxId;

	/**
	 * 令牌
	 */
	private String token;

	/**
	 * 考试ID
	 */
	private String techId;

	/**
	 * 章节ID
	 */
	private String chapterId;

	@Override
	public String getUrl() {
		return "http://kjapi.exam-school.example/qbox_api/v1/pratice/get_knowledge_by_chapter_id";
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
		map.add(new BasicNameValuePair("chapter_id", chapterId));
		return map;
	}

}
