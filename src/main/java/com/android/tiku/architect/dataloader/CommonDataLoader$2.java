/*
 * Callback that has the base class parse the response as one TempPraticeTotal. The deliverData
 * override only calls super, so delivery behaves exactly as in the base class.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$2 extends BaseJsonUICallback {
    final CommonDataLoader loader;

    CommonDataLoader$2(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler) {
        super(context, baseLoadHandler);
        this.loader = loader;
    }

    @Override
    protected Type getDataType() {
        return new CommonDataLoader$2$1(this).getType();
    }

    @Override
    protected void deliverData(Object o) {
        super.deliverData(o);
    }
}
