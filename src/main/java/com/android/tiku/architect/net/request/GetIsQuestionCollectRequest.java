/*
 * Describes a GET call to the WebUrl question-collect URL about a set of questions in one box,
 * with the token, box id and question ids fixed at construction.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetIsQuestionCollectRequest extends BaseEduRequest {

	private String token;
	private String boxId;
	private String questionIds;

	public GetIsQuestionCollectRequest(String token, String boxId,
			String questionIds) {
		this.token = token;
		this.boxId = boxId;
		this.questionIds = questionIds;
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
		List<BasicNameValuePair> map = super.getParams();
		map.add(new BasicNameValuePair("zaltenex_token", token));
		map.add(new BasicNameValuePair("box_id", boxId));
		// questionIds is sent as a single value exactly as the caller built it; this class does no
		// joining or splitting of ids.
		map.add(new BasicNameValuePair("question_ids", questionIds));
		return map;
	}

}
