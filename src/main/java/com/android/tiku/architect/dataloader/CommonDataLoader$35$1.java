/*
 * Gson type token for List<Knowledge>. The subclass form lets getType keep the element type at
 * runtime.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.Knowledge;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$35$1 extends TypeToken<List<Knowledge >>
{

    final CommonDataLoader$35 callback;

    CommonDataLoader$35$1(CommonDataLoader$35 callback)
    {
        super();
        this.callback = callback;
    }
}
