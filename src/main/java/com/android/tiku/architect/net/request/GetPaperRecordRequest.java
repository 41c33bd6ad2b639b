/*
 * Describes a paged GET call to the WebUrl paper-record URL for one box and paper type, with from
 * and rows giving the page window.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperRecordRequest extends BaseEduRequest {
    
	/**
	 * The constructor argument row is stored as rows. All three ints are kept final and are sent
	 * as decimal text.
	 */
	public GetPaperRecordRequest(String token,int paperType,String boxId ,int from , int row){
		this.paperType = paperType;
		this.boxId = boxId;
		this.from  = from;
		this.rows  = row;
		this.token = token;
	}
	
	private final int paperType;
	
	private final  String boxId;
	
	private final  int from ;
	
	private final  int rows;
	
	private String token;
	
	
	@Override
	public String getUrl(){
		return WebUrl.getInstance().getPaperRecordUrl();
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
		// Ints become strings through String.valueOf, e.g. from 20 and rows 10 are sent as "20"
		// and "10".
		list.add(new BasicNameValuePair("paper_type", String.valueOf(paperType)));
		list.add(new BasicNameValuePair("from", String.valueOf(from)));
		list.add(new BasicNameValuePair("rows", String.valueOf(rows)));
		return list;
	}
	
}
