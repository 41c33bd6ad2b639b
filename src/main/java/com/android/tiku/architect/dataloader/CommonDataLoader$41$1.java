/*
 * Gson type token for List<Banner>, so getType can report the list's element type at runtime.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.Banner;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$41$1 extends TypeToken<List<Banner >>
{

    final CommonDataLoader$41 callback;

    CommonDataLoader$41$1(CommonDataLoader$41 callback)
    {
        super();
        this.callback = callback;
    }
}
