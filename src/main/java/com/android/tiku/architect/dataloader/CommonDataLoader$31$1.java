/*
 * Gson type token for a single PaperInfo that holds the CommonDataLoader$31 instance passed to its
 * constructor.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.PaperInfo;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$31$1 extends TypeToken<PaperInfo> {
    final CommonDataLoader$31 callback;

    CommonDataLoader$31$1(CommonDataLoader$31 callback) {
        this.callback = callback;
    }
}
