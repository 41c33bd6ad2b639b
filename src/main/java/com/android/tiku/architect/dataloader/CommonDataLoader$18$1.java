/*
 * Gson type token for a single ErrorQuestionTotalInfo, built by the matching callback's
 * getDataType.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.ErrorQuestionTotalInfo;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$18$1 extends TypeToken<ErrorQuestionTotalInfo> {
    final CommonDataLoader$18 callback;

    CommonDataLoader$18$1(CommonDataLoader$18 callback) {
        this.callback = callback;
    }
}
