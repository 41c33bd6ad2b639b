/*
 * Describes a GET call to the WebUrl material-list URL for one category, sent with a token.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetMaterialeListRequest extends BaseEduRequest{
	
	/**
	 * The category_id argument is stored as categoryId and sent back under the category_id key in
	 * getParams.
	 */
	public GetMaterialeListRequest(String token, String category_id){
		this.token = token;
		this.categoryId = category_id;
	}

	private String token;
	private String categoryId;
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
		List<BasicNameValuePair> list = super.getParams();
		list.add(new BasicNameValuePair("zaltenex_token", token));
		list.add(new BasicNameValuePair("category_id", categoryId));
		return list;
	}

}
