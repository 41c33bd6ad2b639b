/*
 * Requests a generated practice paper by GET to a WebUrl address. Unlike most requests here, it
 * takes no token from its caller. Each time parameters are built, it reads the current user token
 * through UserHepler from the application context. It then adds box, tech, object id, object type,
 * mode and question count, converted from numbers to text.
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
 * 获取随机试卷
 */
public class GetGeneratorHomeWorkRequest extends BaseEduRequest {
	private Context context;
	private long boxId;
	private long techId;
	private int objId;
	private int objType;
	private int mode;
	private int num;                           // 题目个数

	/**
	 * The snake_case arguments map one to one onto the camelCase fields in the same order.
	 */
	public GetGeneratorHomeWorkRequest(long box_id, long tech_id, int obj_id, int obj_type, int mode, int num) {
		boxId = box_id;
		techId = tech_id;
		objId = obj_id;
		objType = obj_type;
		this.mode = mode;
		this.num = num;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getGeneratorHomeWorkUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		// The token is read when parameters are built, not at construction, so a token changed in
		// between is the one sent. This needs BaseApplication's instance to exist by the time
		// getParams runs.
		ret.add(new BasicNameValuePair("zaltenex_token", UserHepler.getUserToken(BaseApplication.getInstance().getApplicationContext())));
		ret.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
		ret.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
		ret.add(new BasicNameValuePair("obj_id", String.valueOf(objId)));
		ret.add(new BasicNameValuePair("obj_type", String.valueOf(objType)));
		ret.add(new BasicNameValuePair("mode", String.valueOf(mode)));
		// A count of 30 becomes "30", and no lower or upper bound is applied to num here.
		ret.add(new BasicNameValuePair("num", String.valueOf(num)));
		return ret;
	}
}
