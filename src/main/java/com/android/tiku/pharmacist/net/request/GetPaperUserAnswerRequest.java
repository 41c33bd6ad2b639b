/*
 * Builds a GET request for the user's answers to several papers in one box: the three strings from
 * the constructor are appended to the base parameters as token, box_id and paper_ids.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperUserAnswerRequest extends BaseEduRequest{

	private String token,boxId,paperIds;

	public GetPaperUserAnswerRequest(String token, String boxId, String paperIds) {
		super();
		this.token = token;
		this.boxId = boxId;
		this.paperIds = paperIds;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPaperUserAnswer();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = super.getParams();
		params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        // paperIds is sent as one value, so any list must already be joined into a single string
        // by the caller.
        params.add(new BasicNameValuePair("paper_ids", paperIds));
		return params;
	}
	
}
