/*
 * Gson type token that keeps the generic type List<Question> at runtime for parsing the question
 * list.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.Question;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$19$1 extends TypeToken<List<Question>> {
    final CommonDataLoader$19 callback;

    CommonDataLoader$19$1(CommonDataLoader$19 callback) {
        this.callback = callback;
    }
}
