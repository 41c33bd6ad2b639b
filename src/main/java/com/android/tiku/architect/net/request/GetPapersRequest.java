/*
 * Describes a GET call to the WebUrl papers URL for a single paper in a box, sent with a token.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPapersRequest extends BaseEduRequest {

	public GetPapersRequest(String token,String boxId,String paperId){
		
		this.token = token;
		this.boxId = boxId;
		this.paperId = paperId;
		
	}
	
	
	/**
	 * boxId and paperId are final, which fixes the paper an instance asks for; token is the only
	 * non-final field.
	 */
	private String token;
	private final String boxId;
    private final  String paperId;
	@Override
	public String getUrl(){
		return WebUrl.getInstance().getPapersUrl();
	}
	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams(){
		List<BasicNameValuePair> list = super.getParams();
		list.add(new BasicNameValuePair("zaltenex_token", token));
		list.add(new BasicNameValuePair("box_id", boxId));
		list.add(new BasicNameValuePair("paper_id", paperId));
		return list;
	}
}
