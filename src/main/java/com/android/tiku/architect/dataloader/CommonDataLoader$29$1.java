/*
 * Gson type token for a single ChapterExerciseRecord, built by the matching callback's
 * getDataType.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.ChapterExerciseRecord;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$29$1 extends TypeToken<ChapterExerciseRecord> {
    final CommonDataLoader$29 callback;

    CommonDataLoader$29$1(CommonDataLoader$29 callback) {
        this.callback = callback;
    }
}
