/*
 * Describes a GET call to a fixed literal address that takes only a phone number, with no token.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetMobileNumRequest extends BaseEduRequest{

	
	public GetMobileNumRequest(String mobilePhone){
		this.mobilePhone = mobilePhone;
	}
	
	private String  mobilePhone;
	@Override
	public String getUrl() {
		return "http://api.exam-school.example/mobilecenter";
	}
	@Override
	public String getMethod() {
		return "GET";
	}
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = super.getParams();
		// The phone goes under the key mobilePhone, after whatever base pairs BaseEduRequest
		// supplies.
		list.add(new BasicNameValuePair("mobilePhone", mobilePhone));
		return list;
	}
}
