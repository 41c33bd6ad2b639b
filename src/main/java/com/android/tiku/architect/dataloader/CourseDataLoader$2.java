package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

/**
 * Callback for loadQuestionBoxes; the response is parsed as List<QuestionBox>.
 */
class CourseDataLoader$2 extends BaseJsonUICallback {

	/** The enclosing loader. */
	final CourseDataLoader loader;

	/**
	 * Instantiates a new course data loader$2.
	 * 
	 * @param handler2
	 *            the handler2
	 */
	CourseDataLoader$2(CourseDataLoader loader, Context mContext,
			IBaseLoadHandler handler2) {
		super(mContext, handler2);
		this.loader = loader;
	}

	@Override
	protected Type getDataType() {
		return new CourseDataLoader$2$1(this).getType();
	}

}
