/*
 * Describes a GET call to the WebUrl paper-list URL whose values come from a caller-supplied map.
 * The map is kept by reference and read on each getParams call, so later changes to it show up in
 * the request.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperListRequest extends BaseEduRequest {
	
	public GetPaperListRequest(Map<String, String> map){
		this.params=map;
	}

	private   Map<String,String>params;


	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPaperListUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public  List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = super.getParams();
		// Map keys differ from query keys: token maps to zaltenex_token and boxId to box_id. A key
		// missing from the map gives a null value, per Map.get.
		list.add(new BasicNameValuePair("zaltenex_token",params.get("token")));
		list.add(new BasicNameValuePair("box_id",params.get("boxId")));
		list.add(new BasicNameValuePair("paper_type",params.get("paper_type")));
		list.add(new BasicNameValuePair("from", params.get("from")));
		list.add(new BasicNameValuePair("rows", params.get("rows")));

		// is_lock is sent only when the key is present, even if its value is null.
		if (params.containsKey("is_lock")) {
			list.add(new BasicNameValuePair("is_lock", params
					.get("is_lock")));
		}
		return list;
	}
	
}
