/*
 * Describes a GET call to the WebUrl paper-user-answer URL for a set of paper ids in one box, sent
 * with a token.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperUserAnswerRequest extends BaseEduRequest {

	public GetPaperUserAnswerRequest(String token,String boxId,String paperIds){
		
		this.token = token;
		this.boxId = boxId;
		
		this.paperIds = paperIds;
	}
	private String token;
	private String boxId;
	private  String paperIds;
	@Override
	public String getUrl(){
		return WebUrl.getInstance().getPaperUserAnswerUrl();
	}
	@Override
	public String getMethod(){
		return "GET";
	}
	@Override
	public List<BasicNameValuePair> getParams(){
		List<BasicNameValuePair> list = super.getParams();
		list.add(new BasicNameValuePair("zaltenex_token", token));
		list.add(new BasicNameValuePair("box_id", boxId));
		// paperIds is one string holding all the requested ids, passed through exactly as the
		// caller built it.
		list.add(new BasicNameValuePair("paper_ids", paperIds));
		return list;
	}
}
