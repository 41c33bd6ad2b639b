/*
 * Gson type token for a single UdbToken object, giving getType that class type.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.UdbToken;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$47$1 extends TypeToken<UdbToken >
{

    final CommonDataLoader$47 callback;

    CommonDataLoader$47$1(CommonDataLoader$47 callback)
    {
        super();
        this.callback = callback;
    }
}
