/*
 * Gson type token that keeps List<Banner> at runtime for parsing the banner list.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.Banner;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$3$1 extends TypeToken<List<Banner>> {
    final CommonDataLoader$3 callback;

    CommonDataLoader$3$1(CommonDataLoader$3 callback) {
        this.callback = callback;
    }
}
