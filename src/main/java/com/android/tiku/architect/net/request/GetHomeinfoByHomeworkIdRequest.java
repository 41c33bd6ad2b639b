/*
 * Describes a GET call to the homework-info URL from WebUrl. It carries a token, a homework id and
 * a box id, all captured once in the constructor.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetHomeinfoByHomeworkIdRequest extends BaseEduRequest {

	private String token;
	private String homeworkId;
	private String boxId;

	public GetHomeinfoByHomeworkIdRequest(String token, String homeworkId,
			String boxId) {
		this.token = token;
		this.homeworkId = homeworkId;
		this.boxId = boxId;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getHomeinfoByHomeworkIdUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		// Appends to the list that BaseEduRequest.getParams returns, so any base pairs come first
		// and these three follow in this order. Values are sent as given, null included.
		List<BasicNameValuePair> map = super.getParams();
		map.add(new BasicNameValuePair("zaltenex_token", token));
		map.add(new BasicNameValuePair("homework_id", homeworkId));
		map.add(new BasicNameValuePair("box_id", boxId));
		return map;
	}

}
