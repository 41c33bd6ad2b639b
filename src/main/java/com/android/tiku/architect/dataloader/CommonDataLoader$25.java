/*
 * Callback that has the base class parse the response as a list of Chapter objects and leaves
 * delivery to it. getDataType builds a new type token on each call.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$25 extends BaseJsonUICallback {
    final CommonDataLoader loader;

    CommonDataLoader$25(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler) {
        super(context, baseLoadHandler);
        this.loader = loader;
    }

    @Override
    protected Type getDataType() {
        return new CommonDataLoader$25$1(this).getType();
    }
}
