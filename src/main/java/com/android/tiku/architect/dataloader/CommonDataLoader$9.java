/*
 * A JSON UI callback tied to an enclosing CommonDataLoader that asks for the response as a
 * List<TempLesson>. It passes data on exactly as BaseJsonUICallback does.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$9 extends BaseJsonUICallback {

	/** The enclosing loader. */
	final CommonDataLoader loader;

	/**
	 * Instantiates a new common data loader$9.
	 * 
	 * @param baseLoadHandler
	 *            the baseLoadHandler
	 */
	CommonDataLoader$9(CommonDataLoader loader, Context mContext,
			IBaseLoadHandler baseLoadHandler) {
		super(mContext, baseLoadHandler);
		this.loader = loader;
	}

	@Override
	protected Type getDataType() {

		// The TypeToken subclass keeps the full List<TempLesson> type, which a plain List.class
		// would lose to erasure.
		return new CommonDataLoader$9$1(this).getType();
	}

	@Override
	protected void deliverData(Object jsonObject) {
		// Hands the object straight to the base class, so the override adds no behaviour.
		super.deliverData(jsonObject);
	}

}
