/*
 * Reads the WeChat payment-order response for getWeixinOrderInfo. A non-empty payUrl is passed to
 * the handler; otherwise DATA_EMPTY is reported. The raw JSON and any non-2xx HTTP response are
 * written to the local log under getWXPayData tags.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;
import android.text.TextUtils;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * isRetryable is not overridden, so the base class's retry behaviour applies to this request.
 */
class UserDataLoader$14 extends BaseJsonUICallback {

	final UserDataLoader loader;

	final IBaseLoadHandler handler;

	UserDataLoader$14(UserDataLoader loader, Context callbackContext,
					  IBaseLoadHandler loadHandler, IBaseLoadHandler handler) {
		super(callbackContext, loadHandler);
		this.loader = loader;
		this.handler = handler;
	}

	@Override
	protected Type getDataType() {
		return null;
	}

	@Override
	protected boolean isDataHandled() {
		return true;
	}

	@Override
	protected void onDataPosted(Object data) {
		JSONObject jo = (JSONObject) data;
		LocalLog.logWarn(this, "getWXPayData get jsonObj=" + jo.toString());
		// Both a missing and an empty payUrl end in DATA_EMPTY, because optString returns an empty
		// string when the key is absent.
		String payUrl = jo.optString("payUrl");
		if (TextUtils.isEmpty(payUrl)) {
			// Here the handler is told of the failure before the error is logged, the reverse
			// order of the Alipay callback.
			handler.onDataFail(DataFailType.DATA_EMPTY);
			LogUtils.error(this, "getWXPayData, no payUrl return");
		} else {
			handler.onDataBack(payUrl);
		}
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// Delegates to the base response handling first, then adds a local error log for any
		// unsuccessful HTTP status.
		super.onResponse(call, response);
		if(!response.isSuccessful()){
			LocalLog.logError(this, "getWXPayData response="+response);
		}
	}
}
