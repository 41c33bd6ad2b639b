/*
 * Builds a GET request for questions by id within one box; the token is fetched from UserHepler
 * with the application context each time getParams runs, not at construction.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQuestionByIdsRequest extends BaseEduRequest{
	
	private long[] ids;
	private long boxId;
	
	/**
	 * ids is varargs, so callers pass ids one by one or as an array; with none given it is an
	 * empty array.
	 */
	public GetQuestionByIdsRequest(long boxId,long ...ids) {
		this.boxId = boxId;
		this.ids = ids;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getQuestionByIdsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params= super.getParams();
		params.add(new BasicNameValuePair("zaltenex_token",UserHepler.getUserToken(BaseApplication.getInstance().getApplicationContext())));
		// The box id is sent under camel-case "boxId", unlike "box_id" elsewhere, and the id array
		// becomes one string via ExerciseDataConverter.
		params.add(new BasicNameValuePair("boxId",String.valueOf(boxId)));
		params.add(new BasicNameValuePair("question_ids",ExerciseDataConverter.idsToString(ids)));
		return params;
	}
	

}
