/*
 * Builds a GET request listing materials for one category: the URL comes from WebUrl, and
 * getParams adds the token and category id after whatever the base class's getParams supplies.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetMaterialeListRequest extends BaseEduRequest{

	private String mToken,category_id;
	public GetMaterialeListRequest(String token, String category_id){
		
		mToken = token;
		this.category_id = category_id;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getMaterialeListUrl();
	}
	
	
	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> paras = super.getParams();
		paras.add(new BasicNameValuePair("zaltenex_token", mToken));
		// category_id is passed through as a String unchanged, so its format is the caller's job.
		paras.add(new BasicNameValuePair("category_id", category_id));
		return paras;
	}
}
