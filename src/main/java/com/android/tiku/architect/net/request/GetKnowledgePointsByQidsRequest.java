/*
 * Describes a GET call to the WebUrl knowledge-points URL for a set of question ids, with no token
 * or box id attached.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetKnowledgePointsByQidsRequest extends BaseEduRequest {
	private String questionIds;

	public GetKnowledgePointsByQidsRequest(String questionIds) {
		super();
		this.questionIds = questionIds;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getKnowledgePointsByQidsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = super.getParams();
		// Only one pair is added after the base pairs, and the ids string is passed through
		// unchanged.
		list.add(new BasicNameValuePair("qeustion_ids", questionIds));
		return list;
	}
}
