package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.QuestionBox;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gives Gson the List<QuestionBox> type for the question box response.
 */
class CourseDataLoader$2$1 extends TypeToken<List<QuestionBox>> {

	/** The enclosing callback. */
	final CourseDataLoader$2 callback;

	/**
	 * Instantiates a new course data loader$2$1.
	 */
	CourseDataLoader$2$1(CourseDataLoader$2 callback) {
		super();
		this.callback = callback;
	}
}
