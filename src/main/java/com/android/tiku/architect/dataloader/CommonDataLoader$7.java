/*
 * A JSON UI callback tied to an enclosing CommonDataLoader. It passes the context and load handler
 * to BaseJsonUICallback and takes the type it reports from CommonDataLoader$7$1.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$7 extends BaseJsonUICallback {

	/** The enclosing loader. */
	final CommonDataLoader loader;

	/**
	 * Instantiates a new common data loader$7.
	 * 
	 * @param baseLoadHandler
	 *            the baseLoadHandler
	 */
	CommonDataLoader$7(CommonDataLoader loader, Context mContext,
			IBaseLoadHandler baseLoadHandler) {
		super(mContext, baseLoadHandler);
		this.loader = loader;
	}

	@Override
	protected Type getDataType() {

		// A new CommonDataLoader$7$1 is built on every call and only its Type is returned, so
		// nothing is cached between calls.
		return new CommonDataLoader$7$1(this).getType();
	}

}
