package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.TempLesson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Exists only so Gson can recover List<TempLesson> through getType; a plain TypeToken would lose
 * the element type.
 */
class CommonDataLoader$9$1 extends TypeToken<List<TempLesson>>{

	/** The enclosing callback. */
	final CommonDataLoader$9 callback;

	/**
	 * Instantiates a new common data loader$9$1.
	 */
	CommonDataLoader$9$1(CommonDataLoader$9 callback) {
		super();
		this.callback = callback;
	}
}
