/*
 * Lists the knowledge points under one chapter with a GET to an address fixed in this class,
 * adding the token, box_id, tech_id and chapter_id to the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 知识点列表接口
 */
public class GetKnowledgePointRequest extends BaseEduRequest {
	private String mToken;
	private String box_id;
	private String chapter_id;
	private String tech_id;

	/**
	 * The constructor takes tech_id before chapter_id, while the fields declare chapter first.
	 * Both are strings, so swapped arguments still compile and are sent under the wrong keys.
	 */
	public GetKnowledgePointRequest(String token, String box_id, String tech_id, String chapter_id) {
		mToken = token;
		this.box_id = box_id;
		this.chapter_id = chapter_id;
		this.tech_id = tech_id;
	}

	@Override
	public String getUrl() {
		return "http://kjapi.tiku.example/qbox_api/v1/pratice/get_knowledge_by_chapter_id";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		ret.add(new BasicNameValuePair("zaltenex_token", mToken));
		ret.add(new BasicNameValuePair("box_id", box_id));
		ret.add(new BasicNameValuePair("tech_id", tech_id));
		ret.add(new BasicNameValuePair("chapter_id", chapter_id));
		return ret;
	}
}
