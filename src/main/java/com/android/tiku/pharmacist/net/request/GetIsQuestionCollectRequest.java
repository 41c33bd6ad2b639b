/*
 * Checks in one GET whether several questions in a subject box are collected. The token, box_id
 * and question_ids are added to the base parameters, and the address comes from WebUrl.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 多个题目是否被收藏接口
 */
public class GetIsQuestionCollectRequest extends BaseEduRequest {
	private String mToken;
	private String box_id;                            // 科目id
	/**
	 * A single string covers many questions and is sent under question_ids, so the caller must
	 * join the ids before constructing the request.
	 */
	private String question_ids;

	public GetIsQuestionCollectRequest(String token, String box_id, String question_ids) {
		mToken = token;
		this.box_id = box_id;
		this.question_ids = question_ids;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getIsQuestionCollectUrl();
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
		ret.add(new BasicNameValuePair("question_ids", question_ids));
		return ret;
	}
}
