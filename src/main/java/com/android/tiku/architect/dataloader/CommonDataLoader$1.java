/*
 * Response callback for loadMaterialeList in CommonDataLoader. It names List<Materiale> as the
 * type to parse into and leaves delivery of the parsed data to BaseJsonUICallback.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$1 extends BaseJsonUICallback {
    final CommonDataLoader loader;

    CommonDataLoader$1(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler) {
        super(context, baseLoadHandler);
        this.loader = loader;
    }

    @Override
    protected Type getDataType() {
        // A class literal cannot name List<Materiale> because of erasure, but the TypeToken
        // subclass keeps the type argument, and getType reads it back on each call.
        return new CommonDataLoader$1$1(this).getType();
    }

    @Override
    protected void deliverData(Object obj) {
        super.deliverData(obj);
    }
}
