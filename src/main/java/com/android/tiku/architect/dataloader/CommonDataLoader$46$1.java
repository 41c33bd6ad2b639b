/*
 * Gson type token for List<Recommend>, so getType can keep the element type at runtime.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.Recommend;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$46$1 extends TypeToken<List<Recommend >>
{

    final CommonDataLoader$46 callback;

    CommonDataLoader$46$1(CommonDataLoader$46 callback)
    {
        super();
        this.callback = callback;
    }
}
