/*
 * Sends a GET that sets or clears the collected state of one question within one subject box. The
 * four constructor values are held as strings and added in a fixed order after the base
 * parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 添加收藏，取消收藏接口
 */
public class GetAddCollectRequest extends BaseEduRequest {
	private String mToken;                        //token
	private String box_id;                            // 科目id
	private String question_id;                            // 题目id
	/**
	 * This value is sent as given. Per the field note, "1" collects the question and "0" removes
	 * it, and nothing here checks the value.
	 */
	private String is_collect;                              //是否收藏(0为不收藏,1为收藏)

	public GetAddCollectRequest(String token, String box_id, String question_id, String
			is_collect) {
		mToken = token;
		this.box_id = box_id;
		this.question_id = question_id;
		this.is_collect = is_collect;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getAddCollectUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		// The token is sent under the key zaltenex_token, the same key the other token-carrying
		// requests in this set use.
		ret.add(new BasicNameValuePair("zaltenex_token", mToken));
		ret.add(new BasicNameValuePair("box_id", box_id));
		ret.add(new BasicNameValuePair("question_id", question_id));
		ret.add(new BasicNameValuePair("is_collect", is_collect));
		return ret;
	}
}
