/*
 * Hands the raw response straight to the separate handler as a String, with no parsing of its own.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$16 extends BaseJsonUICallback {
    final CommonDataLoader loader;
    final IBaseLoadHandler callback;

    CommonDataLoader$16(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, IBaseLoadHandler callback) {
        super(context, baseLoadHandler);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected boolean isDataHandled() {
        return true;
    }

    @Override
    protected Type getDataType() {
        return null;
    }

    @Override
    protected void onDataPosted(Object o) {
        // The cast assumes the object posted here is a String. Any other type throws
        // ClassCastException.
        this.callback.onDataBack((String) o);
    }
}
