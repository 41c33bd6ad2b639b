package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.google.gson.reflect.TypeToken;

/**
 * Used to parse a single second-level permission object, not a list.
 */
class CourseDataLoader$3$1 extends TypeToken<PermissionTwo> {

	/** The enclosing callback. */
	final CourseDataLoader$3 callback;

	/**
	 * Instantiates a new course data loader$3$1.
	 */
	CourseDataLoader$3$1(CourseDataLoader$3 callback) {
		super();
		this.callback = callback;
	}
}
