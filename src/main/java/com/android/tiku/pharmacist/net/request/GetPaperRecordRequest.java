/*
 * Builds a paged GET request for a user's paper records; paper type and paging come in as ints and
 * are turned to decimal text only when getParams runs, after the token and box id are added.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperRecordRequest extends BaseEduRequest{

	private final int mPaperType,mFrom,mRows;

    private final String mBoxId;
	private String mToken;
	public GetPaperRecordRequest(String token,int paperType, String boxId, int from, int rows){
		
		mPaperType = paperType;
		mBoxId = boxId;
		mFrom = from;
		mRows = rows;
		mToken = token;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPaperRecordUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = super.getParams();
		params.add(new BasicNameValuePair("zaltenex_token", mToken));
        params.add(new BasicNameValuePair("box_id", mBoxId));
        // For example paperType 2, from 0 and rows 20 go out as "2", "0" and "20"; constructor
        // order is token, paperType, boxId, from, rows.
        params.add(new BasicNameValuePair("paper_type", String.valueOf(mPaperType)));
        params.add(new BasicNameValuePair("from", String.valueOf(mFrom)));
        params.add(new BasicNameValuePair("rows", String.valueOf(mRows)));
		return params;
	}

}
