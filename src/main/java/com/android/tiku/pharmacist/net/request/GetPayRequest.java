/*
 * Builds a GET request for a third-party payment on a fixed absolute URL, reading the token, order
 * code and channel id from a caller map when getParams runs.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPayRequest extends BaseEduRequest{
	
	private Map<String,String> request;

	public GetPayRequest(Map<String, String> request) {
		this.request = request;
	}

	@Override
	public String getUrl() {
		return "https://mapp.service.example/qbox/android/cart/thirdPay";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		// A new empty list is used instead of super.getParams(), so the result holds only these
		// three pairs and none of the base class's entries.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("zaltenex_token",request.get("token")));
		params.add(new BasicNameValuePair("orderCode", request.get("orderCode")));
		params.add(new BasicNameValuePair("chId", request.get("chId")));
		return params;
	}

}
