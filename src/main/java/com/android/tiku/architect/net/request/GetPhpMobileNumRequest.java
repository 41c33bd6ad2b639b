/*
 * Describes a GET call to a fixed literal address for a phone number. It adds three headers, one
 * of which is a hash tied to that phone. getParams builds a fresh list, so the phone pair is the
 * only parameter sent.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.local_log.Hash;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.apache.http.message.BasicNameValuePair;

public class GetPhpMobileNumRequest extends BaseEduRequest{

	public GetPhpMobileNumRequest(String phone)
	{
		super();
		this.phone = phone;	
	}
	private final String phone;
	
	@Override
	public String getUrl() {
		return "http://api.exam-school.example/phpapi/smsVerify";
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public Headers getHeaders() {
		Headers.Builder headers=new Headers.Builder();
		// The key header is Hash.md5 over the strings Android, hqwx, the phone and a constant
		// suffix, joined in that order. The same first two literals are also sent as the
		// clientType and schoolType headers, so changing either header without also changing the
		// hash input makes the two disagree.
		headers.add("schoolType", "hqwx").add("clientType","Android").add("key",Hash.md5( "Android" + "hqwx" +phone+"SIGN_SALT_PLACEHOLDER"));
		return headers.build();
	}
   
	@Override
	public  List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("phone", phone));
		return list;
	}
   
}
