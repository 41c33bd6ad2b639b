/*
 * Gson type token for List<PaperInfo>, so getType keeps the element type at runtime.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.PaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$40$1 extends TypeToken<List<PaperInfo >>
{

    final CommonDataLoader$40 callback;

    CommonDataLoader$40$1(CommonDataLoader$40 callback)
    {
        super();
        this.callback = callback;
    }
}
