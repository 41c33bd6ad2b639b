/*
 * Handles the older mobile-number lookup response by passing the raw integer Status field straight
 * to the handler. It makes no success check, shows no toast and never reports failure, so the
 * caller interprets the value.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

class UserDataLoader$10 extends BaseJsonUICallback {

    final UserDataLoader loader;

    final IBaseLoadHandler handler;

    UserDataLoader$10(UserDataLoader loader, Context callbackContext,
                      IBaseLoadHandler loadHandler, IBaseLoadHandler handler) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    protected Type getDataType() {
        // No target type is given, because onDataPosted reads the JSON fields by hand.
        return null;
    }

    @Override
    protected boolean isRetryable() {
        return false;
    }

    @Override
    protected boolean isDataHandled() {
        return true;
    }


    @Override
    protected void onDataPosted(Object data) {
        JSONObject obj = (JSONObject) data;
        int status = obj.optInt("Status");
        // A missing Status reaches the handler as 0, the optInt default.
        handler.onDataBack(status);
    }
}
