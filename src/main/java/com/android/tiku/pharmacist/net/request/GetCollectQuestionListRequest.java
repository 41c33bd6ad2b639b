/*
 * Loads the detailed list of questions a user has collected in one subject box, one page at a
 * time, by GET to an address from WebUrl. The parameters have the same shape as the wrong-answer
 * list request: token, box_id, then from and rows.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取收藏题目列表详细数据
 */
public class GetCollectQuestionListRequest extends BaseEduRequest {
	private String mToken;
	private String box_id;                            // 科目id
	private String from;
	/**
	 * This value is sent as a string together with from; the two pass through without any check
	 * that they are numeric or in range.
	 */
	private String rows;                           // 读取记录数目

	public GetCollectQuestionListRequest(String token, String box_id, String from, String rows) {
		mToken = token;
		this.box_id = box_id;
		this.from = from;
		this.rows = rows;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getCollectQuestionListUrl();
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
		ret.add(new BasicNameValuePair("from", from));
		ret.add(new BasicNameValuePair("rows", rows));
		return ret;
	}
}
