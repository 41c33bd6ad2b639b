/*
 * Gson type token for a single CourseList object; getType returns that class type.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.CourseList;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$42$1 extends TypeToken<CourseList>
{

    final CommonDataLoader$42 callback;

    CommonDataLoader$42$1(CommonDataLoader$42 callback)
    {
        super();
        this.callback = callback;
    }
}
