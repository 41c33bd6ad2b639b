/*
 * Describes a GET call to a fixed literal payment address, with the token, orderCode and chId
 * values taken from a caller-supplied map.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPayRequest  extends BaseEduRequest{

	public GetPayRequest(Map<String, String> map){
		this.params = map;
	}
	protected Map<String,String> params;
	@Override
	public String getUrl() {
		return "http://mapp.exam-school.example/qbox/android/cart/thirdPay";
	}
	@Override
	public String getMethod() {
		return "GET";
	}
	@Override
	public List<BasicNameValuePair> getParams() {
		// Builds a new list instead of calling super.getParams, so none of the pairs
		// BaseEduRequest might add are sent, only these three.
		List<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("zaltenex_token", params.get("token")));
		list.add(new BasicNameValuePair("orderCode", params.get("orderCode")));
		list.add(new BasicNameValuePair("chId", params.get("chId")));
		return list;
	}
}
