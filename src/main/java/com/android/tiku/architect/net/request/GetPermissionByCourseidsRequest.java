/*
 * Describes a GET call to the WebUrl permission-by-course URL, sending a token and a course-id
 * string.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPermissionByCourseidsRequest extends BaseEduRequest {

	public GetPermissionByCourseidsRequest(String token,String courseIds){
		this.token = token;
		this.courseIds = courseIds;
	}
	
	private String token;
	private  String courseIds;
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPermissionByCourseidsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams(){
		List<BasicNameValuePair> list = super.getParams();
		// Both values go out unchanged after the base pairs; courseIds is one string and is not
		// split here.
		list.add(new BasicNameValuePair("zaltenex_token",token));
		list.add(new BasicNameValuePair("course_ids",courseIds));
		return list;
	}
 
}
