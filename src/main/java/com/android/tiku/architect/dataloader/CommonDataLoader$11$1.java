/*
 * Holds GoodDetails as a reflective Type, through a TypeToken subclass, for the goods detail
 * callback.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.GoodDetails;
import com.google.gson.reflect.TypeToken;

class CommonDataLoader$11$1 extends TypeToken<GoodDetails> {
    final CommonDataLoader$11 callback;
    CommonDataLoader$11$1(CommonDataLoader$11 callback) {
        super();
        this.callback = callback;
    }
}
