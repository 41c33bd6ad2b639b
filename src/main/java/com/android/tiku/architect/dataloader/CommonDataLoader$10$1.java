/*
 * Holds CourseDetail as a reflective Type, through a TypeToken subclass, for the course detail
 * callback.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.CourseDetail;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$10$1 extends TypeToken<CourseDetail> {
    final CommonDataLoader$10 callback;

    CommonDataLoader$10$1(CommonDataLoader$10 callback) {
        super();
        this.callback = callback;
    }
}
