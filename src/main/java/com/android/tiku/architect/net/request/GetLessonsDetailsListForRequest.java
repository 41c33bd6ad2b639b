/*
 * Describes a GET call for the details of several lessons at once, sent to a fixed literal address
 * with a token and a lesson-id string.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetLessonsDetailsListForRequest extends BaseEduRequest{

	
	 public  GetLessonsDetailsListForRequest(String token,String lessonIds){
		 this.token = token;
		 this.lessonIds = lessonIds; 
	 }
	 private String token;
	 private String lessonIds;
	@Override
	public String getUrl() {
		return "http://kjapi.exam-school.example/mobile/v2/lessons/details_lsit";
	}
	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public  List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = super.getParams();
		list.add(new BasicNameValuePair("zaltenex_token", token));
		// lessonIds goes out as one value under lids; the separator between ids is whatever the
		// caller put in.
		list.add(new BasicNameValuePair("lids", lessonIds)); 
		return list;
	}
	 
}
