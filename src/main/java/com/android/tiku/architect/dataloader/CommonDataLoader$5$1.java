/*
 * Gson type token for List<Integer>, so getType can describe the integer list at runtime.
 */
package com.android.tiku.architect.dataloader;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$5$1 extends TypeToken<List<Integer >>
{

    final CommonDataLoader$5 callback;

    CommonDataLoader$5$1(CommonDataLoader$5 callback)
    {
        super();
        this.callback = callback;
    }
}
