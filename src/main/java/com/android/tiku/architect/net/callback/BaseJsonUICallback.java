/*
 * Delivers the results of a JSON request to an IBaseLoadHandler on the thread that built the
 * callback. The Handler is created with no Looper argument, so it is bound to the constructing
 * thread's Looper. Each result path posts a small Runnable back to this class: parsed data goes to
 * deliverData, HTTP failures go to deliverFailure, and IO errors go to deliverNetworkError.
 * postDataAndCheck additionally schedules onDataPosted for subclasses.
 */
package com.android.tiku.architect.net.callback;

import android.content.Context;
import android.os.Handler;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.utils.connetion.NetUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * JSON格式解析结果分发
 */
public abstract class BaseJsonUICallback extends BaseJsonCallback {
	
	//分发数据及失败结果
	private IBaseLoadHandler loadHandler;
	//持有handler对象
	protected Handler mHandler = new Handler();
	
	/**
	 * Only the application context is kept, so the callback never holds the caller's context; it
	 * is used for the connectivity check in deliverNetworkError.
	 */
	private final Context appContext;
	
	public BaseJsonUICallback(Context context, IBaseLoadHandler loadHandler){
		this.loadHandler = loadHandler;
		appContext = context.getApplicationContext();
	}
	
	@Override
	public void onResponseSuccessful(Response response) {
		super.onResponseSuccessful(response);
	}
	
	/**
	 * 在主线程分发解析结果
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected final void postDataToUI(Object data) {
		// The Runnable runs deliverData later on mHandler's thread, not on the thread that parsed
		// the response.
		mHandler.post(new DeliverDataRunnable(this, data));
	}
	
	@Override
	public final void onResponseFailure(Response response, int code) {
		super.onResponseFailure(response, code);
		// The superclass handling runs first on the current thread; the handler notification
		// happens afterwards on the posting thread.
		mHandler.post(new DeliverFailureRunnable(this, response, code));
	}
	
	@Override
	public final void onFailure(Call call, IOException e) {
		super.onFailure(call, e);
		mHandler.post(new DeliverNetworkErrorRunnable(this, call, e));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final boolean postDataAndCheck(Object data) {
		mHandler.post(new OnDataPostedRunnable(this, data));
		// isDataHandled() is evaluated immediately on the calling thread, before the posted
		// onDataPosted has run, so its result cannot depend on anything onDataPosted does.
		return isDataHandled();
	}
	
	
	/**
	 * 抽象获取数据类型方法
	 */
	@Override
	protected abstract Type getDataType();
	
	protected void deliverData(Object data) {
		loadHandler.onDataBack(data);
	}
	
	protected void deliverFailure(Response response, int code) {
		try{
			// Codes listed in HttpConfig.EMPTY_DATA_CODES are reported as empty data, and every
			// other code is reported as a plain failure.
			if(Arrays.asList(HttpConfig.EMPTY_DATA_CODES).contains(code)){
				loadHandler.onDataFail(DataFailType.DATA_EMPTY);
			}else {
				loadHandler.onDataFail(DataFailType.DATA_FAIL);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected void deliverNetworkError(Request request, IOException e) {
		try {
			// The IOException itself does not pick the fail type; only current connectivity does,
			// giving DATA_NO_NET when offline and DATA_FAIL otherwise.
			if(!NetUtils.isNetworkAvailable(appContext)) {
				loadHandler.onDataFail(DataFailType.DATA_NO_NET);
			}else {
				loadHandler.onDataFail(DataFailType.DATA_FAIL);
			}
		}catch (Exception e1){
			e.printStackTrace();
			e1.printStackTrace();
		}
	}
	
	/*
	 * postDataAndCheck(Object data)调用后在主线程回调，用于更新UI
	 */
	protected void onDataPosted(Object data){};
	
	/*
	 * 返回值作为postDataAndCheck(Object data)的结果
	 */
	protected boolean isDataHandled(){return false;};
}
