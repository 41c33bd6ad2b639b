/*
 * Builds a GET request for answer statistics of a set of questions; getParams reads the current
 * token from UserHepler and joins the ids with idsToString.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetStatisticByQIdsRequest extends BaseEduRequest{
	
	private long[] qIds;
	
	public GetStatisticByQIdsRequest(long[] qIds) {
		this.qIds = qIds;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getStatisticUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params= super.getParams();
		params.add(new BasicNameValuePair("zaltenex_token",UserHepler.getUserToken(BaseApplication.getInstance())));
		params.add(new BasicNameValuePair("question_ids",idsToString()));
		return params;
	}

	/**
	 * Joins the ids with commas and no trailing comma: {3, 7, 9} gives "3,7,9", one id gives "3",
	 * an empty array gives "", and a null array throws NullPointerException at qIds.length.
	 */
	private String idsToString(){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < qIds.length; i++) {
            stringBuilder.append(String.valueOf(qIds[i]));
            if (i < qIds.length - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
	}

}
