/*
 * Wraps a caller-given address in a GET request that adds no parameters of its own, so the
 * constructor string alone decides the target.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.request.base.BaseEduRequest;

/**
 * js之类的请求
 */
public class GetJsRequest extends BaseEduRequest {
	private String mUrl;

	public GetJsRequest(String url) {
		this.mUrl = url;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public String getMethod() {
		return "GET";
	}
}
