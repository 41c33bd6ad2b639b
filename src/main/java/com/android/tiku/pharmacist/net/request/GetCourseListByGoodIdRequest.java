/*
 * Requests the course list linked to one goods id, by GET to a WebUrl address. The only added
 * parameter is good_id, taken unchanged from the constructor and placed after the base parameters.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取订单通知, 课程列表 接口
 */
public class GetCourseListByGoodIdRequest extends BaseEduRequest {

	private String good_id;

	public GetCourseListByGoodIdRequest(String good_id) {
		this.good_id = good_id;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getCourseListByGoodIdUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		ret.add(new BasicNameValuePair("good_id", good_id));
		return ret;
	}
}
