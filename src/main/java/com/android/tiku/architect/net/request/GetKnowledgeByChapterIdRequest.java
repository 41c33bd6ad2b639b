/*
 * Describes a GET call to the WebUrl knowledge-by-chapter URL, sending chapter, box and tech ids
 * plus a token. The fields are declared after the constructor, but they are ordinary instance
 * fields, so the constructor's assignments still hold.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetKnowledgeByChapterIdRequest extends BaseEduRequest {


	public GetKnowledgeByChapterIdRequest(String token, String chapterId,
			String boxId,String techId) {
		this.token = token;
		this.chapterId = chapterId;
		this.techId=techId;
		this.boxId=boxId;
	}

	private String chapterId;
	private String token;
	private String techId;
	private String boxId;

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getKnowledgeByChapterIdUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public  List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> map = super.getParams();
		map.add(new BasicNameValuePair("chapter_id", chapterId));
		map.add(new BasicNameValuePair("box_id", boxId));
		map.add(new BasicNameValuePair("tech_id", techId));
		// Unlike its neighbours, this request puts the token pair last, and org_id is always the
		// constant "1" rather than a constructor argument.
		map.add(new BasicNameValuePair("org_id", "1"));
		map.add(new BasicNameValuePair("zaltenex_token", token));
		return map;
	}

}
