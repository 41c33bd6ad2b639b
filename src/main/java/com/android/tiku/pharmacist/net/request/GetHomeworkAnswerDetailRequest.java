/*
 * Asks for the answer details of one user homework record by GET to a WebUrl address, sending the
 * token and user_homework_id after the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取答案详情
 */
public class GetHomeworkAnswerDetailRequest extends BaseEduRequest {
	private String token;
	/**
	 * This value is sent under user_homework_id, a different key from the homework_id used when
	 * fetching a paper by homework id.
	 */
	private String userHomeworkId;

	public GetHomeworkAnswerDetailRequest(String token, String userHomeworkId) {
		this.token = token;
		this.userHomeworkId = userHomeworkId;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getHomeworkAnsDetailUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		ret.add(new BasicNameValuePair("zaltenex_token", token));
		ret.add(new BasicNameValuePair("user_homework_id", userHomeworkId));
		return ret;
	}
}
