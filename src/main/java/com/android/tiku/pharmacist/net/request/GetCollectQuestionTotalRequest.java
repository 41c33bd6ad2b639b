/*
 * Requests collected-question totals with a GET whose address comes from WebUrl, sending the token
 * and a box_ids value after the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取收藏题目
 */
public class GetCollectQuestionTotalRequest extends BaseEduRequest {

	private String mToken;
	/**
	 * The key here is the plural box_ids, unlike box_id in the list requests. The caller supplies
	 * the whole string, so if several boxes are meant they must already be joined into it.
	 */
	private String box_ids;                            // 科目id

	public GetCollectQuestionTotalRequest(String token, String box_ids) {
		mToken = token;
		this.box_ids = box_ids;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getCollectQuestionTotalUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		ret.add(new BasicNameValuePair("zaltenex_token", mToken));
		ret.add(new BasicNameValuePair("box_ids", box_ids));
		return ret;
	}
}
