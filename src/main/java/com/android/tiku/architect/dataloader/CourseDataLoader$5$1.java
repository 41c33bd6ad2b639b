package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.Categories;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gives Gson the List<Categories> type for the all-categories response.
 */
class CourseDataLoader$5$1 extends TypeToken<List<Categories>> {

	/** The enclosing callback. */
	final CourseDataLoader$5 callback;

	/**
	 * Instantiates a new course data loader$5$1.
	 */
	CourseDataLoader$5$1(CourseDataLoader$5 callback) {
		super();
		this.callback = callback;
	}
}
