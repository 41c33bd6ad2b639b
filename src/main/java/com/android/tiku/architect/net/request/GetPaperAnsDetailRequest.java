/*
 * Describes a GET call to the WebUrl paper answer detail URL, asking for the answers to given
 * questions within one user answer record.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperAnsDetailRequest extends BaseEduRequest{

	public GetPaperAnsDetailRequest(String token,String userAnswerId,String questionIds){
		this.userAnswerId = userAnswerId;
		this.questionIds = questionIds;
		this.token = token;
	}
	
    /**
     * userAnswerId and questionIds are final, so an instance always sends the values given at
     * construction. token is not final, but nothing in this class reassigns it.
     */
    private final String userAnswerId;
	private final String questionIds;
	private String token;
	
	@Override
	public String getUrl(){
		return WebUrl.getInstance().getPaperAnsDetailUrl();
	}
	@Override
	public String getMethod(){
		return "GET";
	}
	@Override
	public List<BasicNameValuePair >getParams(){
		List<BasicNameValuePair> list = super.getParams();
		list.add(new BasicNameValuePair("zaltenex_token", token));
		list.add(new BasicNameValuePair("user_answer_id", userAnswerId));
		list.add(new BasicNameValuePair("question_ids", questionIds));
		return list;
	}
}
