/*
 * Describes a GET call to the intelligence homework URL from WebUrl. Unlike most requests here it
 * takes no token argument. Instead, getParams reads the token from UserHelper through the
 * application context on every call, so the token current at send time is used.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetIntelligenceHomeWorkRequest extends BaseEduRequest {
	private long boxId;
	private long techId;
	private int num;
	/**
	 * Sentinel -1 means no question type filter; getParams sends question_types only when this
	 * value differs from -1.
	 */
	private int questionTypes = -1;

	public GetIntelligenceHomeWorkRequest(long boxId, long techId, int num) {
		super();
		this.boxId = boxId;
		this.techId = techId;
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
		// Numeric ids and the count are turned into decimal strings, e.g. boxId 12 is sent as
		// "12".
		List<BasicNameValuePair> map = super.getParams();
		map.add(new BasicNameValuePair("zaltenex_token", UserHelper
				.getToken(BaseApplication.getInstance().getApplicationContext())));
		map.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
		map.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
		map.add(new BasicNameValuePair("num", String.valueOf(num)));
		if (questionTypes != -1) {
			map.add(new BasicNameValuePair("question_types", String
					.valueOf(questionTypes)));
		}
		return map;
	}

}
