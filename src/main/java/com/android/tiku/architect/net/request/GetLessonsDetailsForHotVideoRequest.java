/*
 * Describes a GET call for one lesson's details, keyed by a lesson id and a token. It goes to a
 * fixed literal address rather than one taken from WebUrl.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetLessonsDetailsForHotVideoRequest extends BaseEduRequest{
	
	public GetLessonsDetailsForHotVideoRequest(String token,String lessonId){
		this.token = token;
		this.lessonId = lessonId;
	}
	private String token;
	private String lessonId;
	@Override
	public String getUrl() {
		return "http://kjapi.exam-school.example/mobile/v2/lessons/details";
	}
	
	@Override
	public String getMethod() {
		return "GET";
	}
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = super.getParams();
		list.add(new BasicNameValuePair("zaltenex_token", token));
		// The lesson id travels under the short key lid.
		list.add(new BasicNameValuePair("lid", lessonId));
		return list;
	}

}
