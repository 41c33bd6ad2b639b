/*
 * Response callback for loadGoodDetails. getDataType names GoodDetails as the parse target, and
 * deliverData passes the result to BaseJsonUICallback unchanged.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$11 extends BaseJsonUICallback {
	final CommonDataLoader loader;
	CommonDataLoader$11(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler) {
		super(context, baseLoadHandler);
		this.loader = loader;
	}
	@Override
	protected Type getDataType() {
		// A fresh token is built on each call, and its getType yields the GoodDetails type that is
		// handed back to the base class.
		return (new CommonDataLoader$11$1(this)).getType();
	}
	@Override
	protected void deliverData(Object obj) {
		super.deliverData(obj);
	}
}
