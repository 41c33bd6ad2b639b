/*
 * Gson type token that keeps the generic type List<Chapter> at runtime for parsing the chapter
 * list.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.Chapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$25$1 extends TypeToken<List<Chapter>> {
    final CommonDataLoader$25 callback;

    CommonDataLoader$25$1(CommonDataLoader$25 callback) {
        this.callback = callback;
    }
}
