package com.android.tiku.architect.dataloader;

import android.content.Context;
import android.util.Log;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for loadPaperList that reads the response envelope itself and reports to handler13.
 */
class CourseDataLoader$4 extends BaseJsonUICallback {

	/** The enclosing loader. */
	final CourseDataLoader loader;
	final IBaseLoadHandler handler13;

	/**
	 * Instantiates a new course data loader$4.
	 * 
	 * @param handler2
	 *            the handler2
	 */
	CourseDataLoader$4(CourseDataLoader loader, Context mContext,
			IBaseLoadHandler handler2, IBaseLoadHandler handler13) {
		super(mContext, handler2);
		this.loader = loader;
		this.handler13 = handler13;
	}

	@Override
	protected Type getDataType() {

		return new CourseDataLoader$4$1(this).getType();
	}
	/**
	 * Returns false so the base class does not run its own status handling; the status code is
	 * checked in onDataPosted instead.
	 */
	@Override
	protected boolean checkStatus() {

		return false;
	}

	@Override
	protected boolean isDataHandled() {
 
		return true;
	}

	@Override
	protected void onDataPosted(Object object) {//对数据进行处理
		JSONObject jsonObject = (JSONObject) object;				
		// Throws if the response has no "status" object.
		JSONObject statusObj = jsonObject.optJSONObject("status");
		// A code of 0 means success; any other code is reported as DATA_FAIL.
		if (statusObj.optInt("code") == 0) {// 成功
			JSONObject dataObj = jsonObject.optJSONObject("data");
			if (dataObj != null) {
				Log.e("total", "toal------------->>" + dataObj.optInt("total"));
				// A "data" object without a "list" array throws when the array is converted.
				JSONArray jsonArray = dataObj.optJSONArray("list");
				handler13.onDataBack(mGson
						.fromJson(jsonArray.toString(), getDataType()));
			} else {
				// A success response with no "data" is delivered as null, not as a failure.
				handler13.onDataBack(null);
			}
		} else {
			handler13.onDataFail(DataFailType.DATA_FAIL);
		}

	}

}
