/*
 * Gson type token for a single PaperContent, built by the matching callback's getDataType.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.wrapper.PaperContent;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$28$1 extends TypeToken<PaperContent> {
    final CommonDataLoader$28 callback;

    CommonDataLoader$28$1(CommonDataLoader$28 callback) {
        this.callback = callback;
    }
}
