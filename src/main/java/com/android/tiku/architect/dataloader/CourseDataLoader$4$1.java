package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.PaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gives Gson the List<PaperInfo> type, used on the "list" array inside "data".
 */
class CourseDataLoader$4$1 extends TypeToken<List<PaperInfo>> {

	/** The enclosing callback. */
	final CourseDataLoader$4 callback;

	/**
	 * Instantiates a new course data loader$4$1.
	 */
	CourseDataLoader$4$1(CourseDataLoader$4 callback) {
		super();
		this.callback = callback;
	}
}
