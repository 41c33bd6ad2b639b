package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.QuestionBox;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Same List<QuestionBox> type as the single-category load, used for the box-list response.
 */
class CourseDataLoader$6$1 extends TypeToken<List<QuestionBox>> {

	/** The enclosing callback. */
	final CourseDataLoader$6 callback;

	/**
	 * Instantiates a new course data loader$6$1.
	 */
	CourseDataLoader$6$1(CourseDataLoader$6 callback) {
		super();
		this.callback = callback;
	}
}
