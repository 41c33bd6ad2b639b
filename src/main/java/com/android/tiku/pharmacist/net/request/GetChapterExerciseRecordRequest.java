/*
 * Fetches a user's chapter exercise records one page at a time with a GET to an address fixed in
 * this class. The token, subject box, from and row count are stored at construction and added
 * after the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取章节练习记录
 */
public class GetChapterExerciseRecordRequest extends BaseEduRequest {

	private String mToken;
	private String box_id;                            // 科目id
	/**
	 * This value is paired with rows to choose which records come back. Both are sent as strings
	 * without any range check.
	 */
	private String from;
	private String rows;                           // 请求条数

	public GetChapterExerciseRecordRequest(String token, String box_id, String from, String rows) {
		mToken = token;
		this.box_id = box_id;
		this.from = from;
		this.rows = rows;
	}

	@Override
	public String getUrl() {
		return "http://kjapi.tiku.example/qbox_api/v1/record/get_user_homework_record";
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
