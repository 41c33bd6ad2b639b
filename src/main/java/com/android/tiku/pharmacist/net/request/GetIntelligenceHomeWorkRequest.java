/*
 * Requests the paper served by the intelligence-homework address from WebUrl, with only box, tech
 * and question count given by the caller. The token is looked up through UserHepler from the
 * application context each time parameters are built. The numeric fields are then added as decimal
 * strings.
 */
package com.android.tiku.pharmacist.net.request;

import android.content.Context;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取智能试卷
 */
public class GetIntelligenceHomeWorkRequest extends BaseEduRequest {
	private Context context;
	private long boxId;
	private long techId;
	private int num;

	public GetIntelligenceHomeWorkRequest(long box_id, long tech_id, int num) {
		this.boxId = box_id;
		this.techId = tech_id;
		this.num = num;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getIntelligenceHomeWorkUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		// Reading the token here means the caller never passes one. In exchange, BaseApplication
		// must be set up whenever getParams runs.
		ret.add(new BasicNameValuePair("zaltenex_token", UserHepler.getUserToken(BaseApplication.getInstance().getApplicationContext())));
		ret.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
		ret.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
		ret.add(new BasicNameValuePair("num", String.valueOf(num)));
		return ret;
	}
}
