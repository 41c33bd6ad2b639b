/*
 * Builds a GET request asking for permissions by course ids; the token and course id string are
 * appended unchanged to the base class's parameter list.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPermissionByCourseidsRequest extends BaseEduRequest{
	
	private String mToken;
	private String course_ids;
	
	public GetPermissionByCourseidsRequest(String Token,String course_ids){
		
		mToken = Token;
		this.course_ids = course_ids;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPermissionByCourseidsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params= super.getParams();
		params.add(new BasicNameValuePair("zaltenex_token",mToken));
		// course_ids is one string value; the caller decides how several ids are joined into it.
		params.add(new BasicNameValuePair("course_ids", course_ids));
		return params;
	}

}
