/*
 * Gson type token that keeps List<PaperRecord> at runtime for parsing the paper records.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.PaperRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$30$1 extends TypeToken<List<PaperRecord>> {
    final CommonDataLoader$30 callback;

    CommonDataLoader$30$1(CommonDataLoader$30 callback) {
        this.callback = callback;
    }
}
