package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

/**
 * Callback for loadActTime; the response is parsed as one ActTime.
 */
class CourseDataLoader$7 extends BaseJsonUICallback {

	/** The enclosing loader. */
	final CourseDataLoader loader;

	/**
	 * Instantiates a new course data loader$7.
	 * 
	 * @param handler2
	 *            the handler2
	 */
	CourseDataLoader$7(CourseDataLoader loader, Context mContext,
			IBaseLoadHandler handler2) {
		super(mContext, handler2);
		this.loader = loader;
	}

	@Override
	protected Type getDataType() {

		return new CourseDataLoader$7$1(this).getType();
	}

}
