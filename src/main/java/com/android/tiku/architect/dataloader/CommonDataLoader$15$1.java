/*
 * Gson type token that keeps the generic type Map<Long, Boolean> at runtime, so the collected
 * flags can be parsed.
 */
package com.android.tiku.architect.dataloader;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class CommonDataLoader$15$1 extends TypeToken<Map<Long, Boolean>> {
    final CommonDataLoader$15 callback;

    CommonDataLoader$15$1(CommonDataLoader$15 callback) {
        this.callback = callback;
    }
}
