/*
 * Describes a GET call to the WebUrl latest-version URL, sending the caller's num string and a
 * fixed org_id.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetLatestVersionRequest extends BaseEduRequest{
	
	public GetLatestVersionRequest(String num){
		this.num = num;
		
	}
	
	private String num;

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getLatestVersionUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public  List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> map = super.getParams();
		map.add(new BasicNameValuePair("num", num));
		// org_id is hard-coded as "1", the same constant GetKnowledgeByChapterIdRequest sends.
		map.add(new BasicNameValuePair("org_id", "1"));
		return map;
	}

}
