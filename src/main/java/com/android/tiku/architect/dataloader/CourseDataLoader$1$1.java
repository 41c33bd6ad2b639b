package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.Course;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gives Gson the List<Course> type for the categories response.
 */
class CourseDataLoader$1$1 extends TypeToken<List<Course>> {

	/** The enclosing callback. */
	final CourseDataLoader$1 callback;

	/**
	 * Instantiates a new course data loader$1$1.
	 */
	CourseDataLoader$1$1(CourseDataLoader$1 callback) {
		super();
		this.callback = callback;
	}
}
