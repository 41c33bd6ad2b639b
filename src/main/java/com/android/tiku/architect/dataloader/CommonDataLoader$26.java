/*
 * Callback that has the base class parse the response as a list of KnowledgePoint objects and
 * leaves delivery to it. Its shouldSkipParse override answers false for any response.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$26 extends BaseJsonUICallback {
    final CommonDataLoader loader;

    CommonDataLoader$26(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler) {
        super(context, baseLoadHandler);
        this.loader = loader;
    }

    @Override
    protected boolean shouldSkipParse(String response) {
        // Because this returns false for every response, this override never skips parsing.
        return false;
    }

    @Override
    protected Type getDataType() {
        return new CommonDataLoader$26$1(this).getType();
    }
}
