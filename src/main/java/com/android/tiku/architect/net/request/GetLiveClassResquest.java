/*
 * Describes a GET call to the WebUrl live-class URL for one exam id, with no token attached.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetLiveClassResquest extends BaseEduRequest{

	public GetLiveClassResquest(String examId){
		this.examId = examId;
	}
	private String examId;
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getLiveClassUrl();
	}
	
	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public  List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> l = super.getParams();
		// The key here is camel-case examId, unlike the underscore keys most of these requests
		// use.
		l.add(new BasicNameValuePair("examId", examId));
		return l;
	}
}
