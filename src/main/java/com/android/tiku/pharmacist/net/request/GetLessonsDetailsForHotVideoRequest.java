/*
 * Builds a GET request for lesson details, with the URL from WebUrl and the caller's token and
 * lesson id string appended to the base class's parameter list.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetLessonsDetailsForHotVideoRequest extends BaseEduRequest{
	
	private String mToken;
	private String lesson_ids;
	
	public GetLessonsDetailsForHotVideoRequest(String Token,String lesson_ids){
		
		mToken = Token;
		this.lesson_ids = lesson_ids;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getLessonsDetailsForHotVideoUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params= super.getParams();
		// Token goes first under "zaltenex_token", the key used across these requests.
		params.add(new BasicNameValuePair("zaltenex_token",mToken));
		// The lesson id string goes out under "lid" exactly as given; no splitting or checking
		// happens here.
		params.add(new BasicNameValuePair("lid", lesson_ids));
		return params;
	}

}
