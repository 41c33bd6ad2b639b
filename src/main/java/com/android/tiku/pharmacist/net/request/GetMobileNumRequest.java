/*
 * Builds a GET request carrying one phone number under "mobilePhone" to a fixed absolute URL
 * rather than one taken from WebUrl.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetMobileNumRequest extends BaseEduRequest{

	private String phone;
	public GetMobileNumRequest(String phone) {
		this.phone = phone;
	}
	
	@Override
	public String getUrl() {
		return "http://api.service.example/mobilecenter";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = super.getParams();
		// Unlike most requests here no token is added; only the phone joins the base parameters.
		params.add(new BasicNameValuePair("mobilePhone", phone));
		return params;
	}
}
