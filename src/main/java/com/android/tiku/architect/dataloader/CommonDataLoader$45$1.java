/*
 * Gson type token for a single Recommend object, giving getType that class type.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.Recommend;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$45$1 extends TypeToken<Recommend >
{

    final CommonDataLoader$45 callback;

    CommonDataLoader$45$1(CommonDataLoader$45 callback)
    {
        super();
        this.callback = callback;
    }
}
