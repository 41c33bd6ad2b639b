/*
 * Gson type token for a single TempPraticeTotal, built by the matching callback's getDataType.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.TempPraticeTotal;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$2$1 extends TypeToken<TempPraticeTotal> {
    final CommonDataLoader$2 callback;

    CommonDataLoader$2$1(CommonDataLoader$2 callback) {
        this.callback = callback;
    }
}
