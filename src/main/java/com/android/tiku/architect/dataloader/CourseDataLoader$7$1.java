package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.ActTime;
import com.google.gson.reflect.TypeToken;

/**
 * Parses a single ActTime object, not a list.
 */
class CourseDataLoader$7$1 extends TypeToken<ActTime> {

	/** The enclosing callback. */
	final CourseDataLoader$7 callback;

	/**
	 * Instantiates a new course data loader$7$1.
	 */
	CourseDataLoader$7$1(CourseDataLoader$7 callback) {
		super();
		this.callback = callback;
	}
}
