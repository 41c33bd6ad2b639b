/*
 * Builds a GET request to a fixed absolute URL carrying a passport, mobile number and code from a
 * caller map, sent under capitalized names.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetVerifyRequest extends BaseEduRequest{
	private Map<String,String> request;
	public GetVerifyRequest(Map<String,String> request) {
		this.request = request;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/UserCenter";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		// Starts from a new list rather than super.getParams(), so only these three pairs are
		// included and no token is sent.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("Passport", request.get("passport")));
		params.add(new BasicNameValuePair("Mobile", request.get("phone")));
		params.add(new BasicNameValuePair("Code", request.get("code")));
		return params;
	}

}
