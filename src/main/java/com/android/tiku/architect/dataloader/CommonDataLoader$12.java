/*
 * Callback for saveVideoLength that skips typed parsing. getDataType returns null and
 * isDataHandled returns true, while onDataPosted casts the posted object to String and gives it
 * straight to the stored handler's onDataBack.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$12 extends BaseJsonUICallback {
	final CommonDataLoader loader;
	/**
	 * saveVideoLength passes one handler both here and to the base constructor, so both routes
	 * reach the same object.
	 */
	final IBaseLoadHandler handler;
	CommonDataLoader$12(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, IBaseLoadHandler handler) {
		super(context, baseLoadHandler);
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
	protected void onDataPosted(Object obj) {
		// A posted object that is not a String makes this cast throw ClassCastException, while a
		// null passes through the cast as null.
		handler.onDataBack((String) obj);
	}
}
