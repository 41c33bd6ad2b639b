/*
 * Reads the payment-order response for the request started by getAlipayOrderInfo. The payUrl
 * string goes to the handler, or DATA_EMPTY is reported when payUrl is missing or blank. The whole
 * JSON body is written to the local log, as is any HTTP response that is not successful.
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
 * isRetryable is not overridden here, unlike in the account callbacks, so the base class's setting
 * applies.
 */
class UserDataLoader$13 extends BaseJsonUICallback {

	 final UserDataLoader loader;

	 final IBaseLoadHandler handler;

	UserDataLoader$13(UserDataLoader loader, Context callbackContext, IBaseLoadHandler loadHandler,
					  IBaseLoadHandler handler) {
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
		LocalLog.logWarn(this, "getPayData get jsonObj=" + jo.toString());
		// optString yields an empty string for a missing key, so TextUtils.isEmpty covers both an
		// absent and a blank payUrl.
		String payUrl = jo.optString("payUrl");
		if (TextUtils.isEmpty(payUrl)) {
			LogUtils.error(this, "getPayData, no payUrl return");
			handler.onDataFail(DataFailType.DATA_EMPTY);
		} else {
			handler.onDataBack(payUrl);
		}
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// The base handling runs first. The extra log line only records responses outside the 2xx
		// range and does not change what the handler receives.
		super.onResponse(call, response);
		if(!response.isSuccessful()){
			LocalLog.logError(this, "getPayData response="+response);
		}
	}
}
