/*
 * Describes a GET call to the homework answer detail URL from WebUrl for one user homework record,
 * keyed by a token and the user homework id.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetHomeworkAnswerDetailRequest extends BaseEduRequest {
	private String token;
	private String userHomeworkId;

	public GetHomeworkAnswerDetailRequest(String token, String userHomeworkId) {
		super();
		this.token = token;
		this.userHomeworkId = userHomeworkId;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getHomeworkAnswerDetailUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		// Adds the token and the user homework id after the base pairs from BaseEduRequest; both
		// strings are passed through unchanged.
		List<BasicNameValuePair> map = super.getParams();
		map.add(new BasicNameValuePair("zaltenex_token", token));
		map.add(new BasicNameValuePair("user_homework_id", userHomeworkId));
		return map;
	}
}
