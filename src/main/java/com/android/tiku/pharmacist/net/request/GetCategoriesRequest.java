/*
 * Fetches the category list with a plain GET to an address fixed in this class; it adds no
 * parameters, so only base-class parameters are sent.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;

/**
 * 分类接口
 */
public class GetCategoriesRequest extends BaseEduRequest {
	public GetCategoriesRequest() {

	}

	@Override
	public String getUrl() {
		return "http://kjapi.tiku.example/qbox_api/V1/categories/get_categories";
	}

	@Override
	public String getMethod() {
		return "GET";
	}
}
