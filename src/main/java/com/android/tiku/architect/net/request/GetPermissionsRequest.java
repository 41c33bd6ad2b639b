/*
 * Describes a GET call to the WebUrl permissions URL whose token and box ids are read from a
 * caller-supplied map each time getParams runs.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPermissionsRequest extends BaseEduRequest {
	
	public GetPermissionsRequest(Map<String, String> map) {
		super();
		this.params = map;
	}
	
	private Map<String, String> params;

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPermissionsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams(){
		List<BasicNameValuePair> list = super.getParams();
		// The map key token becomes the query key zaltenex_token, while box_ids is copied under
		// the same name.
		list.add(new BasicNameValuePair("zaltenex_token",params.get("token")));
		list.add(new BasicNameValuePair("box_ids",params.get("box_ids")));
		return list;
	}
 
}
