/*
 * Gson type token that keeps the generic type List<KnowledgePoint> at runtime for parsing
 * knowledge points.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.KnowledgePoint;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$26$1 extends TypeToken<List<KnowledgePoint>> {
    final CommonDataLoader$26 callback;

    CommonDataLoader$26$1(CommonDataLoader$26 callback) {
        this.callback = callback;
    }
}
