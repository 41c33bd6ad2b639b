/*
 * Requests banners with a GET to an address fixed in this class rather than looked up through
 * WebUrl. It adds limit, subjectId and position to the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 题库banner请求
 */
public class GetBannerRequest extends BaseEduRequest {

	private String limit;
	private String subjectId;
	private String position;


	public GetBannerRequest(String limit,String subjectId, String position) {
		this.limit = limit;
		this.subjectId = subjectId;
		this.position = position;
	}

	@Override
	public String getUrl() {
		return "http://mopapi.tiku.example/tiku/v1/banner/gets";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		// All three values are strings kept from construction and sent as given, so a caller with
		// a number must format it first, for example "5" for limit.
		ret.add(new BasicNameValuePair("limit", limit));
		ret.add(new BasicNameValuePair("subjectId", subjectId));
		ret.add(new BasicNameValuePair("position", position));
		return ret;
	}
}
