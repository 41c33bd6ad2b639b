/*
 * Builds a GET request for the question boxes under one second-level category id, sent as
 * "second_category_id".
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQuestionBoxRequest extends BaseEduRequest{
	private String second_category_id;
	
	public GetQuestionBoxRequest(String second_category_id) {
		this.second_category_id = second_category_id;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getQuestionBoxUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params= super.getParams();
		// No token is added here; only the category id joins the base parameters, and a null id
		// still adds the pair with a null value.
		params.add(new BasicNameValuePair("second_category_id",second_category_id));
		return params;
	}

}
