/*
 * Builds a GET request for permissions on a set of boxes, reading the caller's map in getParams
 * rather than at construction.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPermissionsRequest extends BaseEduRequest{
	
	private Map<String,String> request;
	public GetPermissionsRequest(Map<String,String> request) {
		this.request = request;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPermissionUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params= super.getParams();
		// The map's "token" entry becomes "zaltenex_token", while "box_ids" keeps its name; an
		// absent key gives a null value.
		params.add(new BasicNameValuePair("zaltenex_token",request.get("token")));
		params.add(new BasicNameValuePair("box_ids", request.get("box_ids")));
		return params;
	}

}
