/*
 * Gson type token for List<HomeLive>, letting getType carry the element type at runtime.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.HomeLive;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$39$1 extends TypeToken<List<HomeLive >>
{

    final CommonDataLoader$39 callback;

    CommonDataLoader$39$1(CommonDataLoader$39 callback)
    {
        super();
        this.callback = callback;
    }
}
