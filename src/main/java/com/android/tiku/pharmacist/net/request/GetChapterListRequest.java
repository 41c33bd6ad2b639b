/*
 * Asks for every chapter of one subject box with a GET whose address comes from the WebUrl
 * singleton. The token, box_id and tech_id are added to the base parameters in that order.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取所有章节信息
 */
public class GetChapterListRequest extends BaseEduRequest {

	private String mToken;
	private String box_id;                            // 科目id
	/**
	 * This value is sent under the key tech_id next to box_id, and it is not checked or defaulted
	 * here, so a null goes into the pair unchanged.
	 */
	private String tech_id;

	public GetChapterListRequest(String token, String box_id, String tech_id) {
		mToken = token;
		this.box_id = box_id;
		this.tech_id = tech_id;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getChapterListUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		ret.add(new BasicNameValuePair("zaltenex_token", mToken));
		ret.add(new BasicNameValuePair("box_id", box_id));
		ret.add(new BasicNameValuePair("tech_id", tech_id));
		return ret;
	}
}
