/*
 * Gson type token for a single TempLesson object; getType returns that class type.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.TempLesson;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$7$1 extends TypeToken<TempLesson >
{

    final CommonDataLoader$7 callback;

    CommonDataLoader$7$1(CommonDataLoader$7 callback)
    {
        super();
        this.callback = callback;
    }
}
