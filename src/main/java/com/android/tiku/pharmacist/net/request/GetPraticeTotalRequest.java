/*
 * Builds a GET request for practice totals in one box from a token and box id, both appended after
 * the base class's parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPraticeTotalRequest extends BaseEduRequest{
	
	private String mToken;
	private String box_id;
	
	public GetPraticeTotalRequest(String Token,String box_id){
		
		mToken = Token;
		this.box_id = box_id;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPraticeTotalUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params= super.getParams();
		params.add(new BasicNameValuePair("zaltenex_token",mToken));
		// The box id goes out unchanged as a String, so no numeric check happens here.
		params.add(new BasicNameValuePair("box_id", box_id));
		return params;
	}

}
