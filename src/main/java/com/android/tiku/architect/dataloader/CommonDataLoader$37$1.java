/*
 * Gson type token for List<Announce>, used so getType can describe the generic list at runtime.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.Announce;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$37$1 extends TypeToken<List<Announce >>
{

    final CommonDataLoader$37 callback;

    CommonDataLoader$37$1(CommonDataLoader$37 callback)
    {
        super();
        this.callback = callback;
    }
}
