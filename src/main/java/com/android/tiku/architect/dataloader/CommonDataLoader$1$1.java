/*
 * Captures the generic type List<Materiale> in a TypeToken subclass, so the materials callback can
 * give Gson the full parameterized type.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.storage.bean.Materiale;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommonDataLoader$1$1 extends TypeToken<List<Materiale>> {
    final CommonDataLoader$1 callback;

    CommonDataLoader$1$1(CommonDataLoader$1 callback) {
        super();
        this.callback = callback;
    }
}
