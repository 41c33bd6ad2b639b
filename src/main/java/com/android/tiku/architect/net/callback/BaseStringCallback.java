/*
 * Reads a successful response body as a string on the calling thread. A null response, an empty
 * body or a read IOException all route to onResponseFailure with code 0. A non-empty string first
 * goes to beforePostToUIThread on the current thread, then to onStr through a Handler bound to the
 * constructing thread's Looper.
 */
package com.android.tiku.architect.net.callback;

import android.os.Handler;

import com.android.tiku.architect.utils.StringUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * String类型解析
 */
public abstract class BaseStringCallback extends BaseCallback {
	private Handler mHandler = new Handler();
	
	@Override
	public void onResponseSuccessful(Response response) {
		String str = null;
		if(response == null) {
			onResponseFailure(response, 0);
		}else{
			try {
				ResponseBody body = response.body();
				// string() reads the whole body, and an OkHttp body can be consumed only once.
				str = body.string();
				if(StringUtils.isNullOrEmpty(str)){
					onResponseFailure(response, 0);
				}else{
					beforePostToUIThread(str);
					mHandler.post(new DeliverStringRunnable(this, str));
				}
			} catch (IOException e) {
				e.printStackTrace();
				onResponseFailure(response, 0);
			}
		}
	}
	
	@Override
	public void onResponseFailure(Response response, int code) {
		super.onResponseFailure(response, code);
	}
	
	/**
	 * Runs on the network callback thread, before onStr is posted, so it suits work that should
	 * stay off the Handler's thread.
	 */
	public void beforePostToUIThread(String str){}
	
	public abstract void onStr(String str);
}
