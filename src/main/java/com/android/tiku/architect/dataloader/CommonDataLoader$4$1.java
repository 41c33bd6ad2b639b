/*
 * Gson type token for List<TempCourse>, kept as a subclass so getType reports the generic type.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.TempCourse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$4$1 extends TypeToken<List<TempCourse >>
{

    final CommonDataLoader$4 callback;

    CommonDataLoader$4$1(CommonDataLoader$4 callback)
    {
        super();
        this.callback = callback;
    }
}
