/*
 * Handles the upgrade-check response. A null payload reports DATA_EMPTY. Otherwise the JSON is
 * turned back into text and bound by a fresh Gson into an UpgradeWrapper. A status.code of 0 sends
 * the wrapper's data field to the handler; any other code, or a null parse result, reports
 * DATA_FAIL.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.UpgradeWrapper;
import com.android.tiku.architect.net.download.UpgradeJsonUICallback;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * check upgrade
 */
class UserDataLoader$15 extends UpgradeJsonUICallback {

    final UserDataLoader loader;

    final IBaseLoadHandler handler;

    UserDataLoader$15(UserDataLoader loader, Context callbackContext, IBaseLoadHandler loadHandler,
                      IBaseLoadHandler handler) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    protected Type getDataType() {
        // Returns no type, because the body is bound to UpgradeWrapper inside onDataPosted
        // instead.
        return null;
    }

    @Override
    protected boolean isDataHandled() {
        return true;
    }

    @Override
    protected void onDataPosted(Object data) {
        if (data == null) {
            handler.onDataFail(DataFailType.DATA_EMPTY);
        } else {
            JSONObject jo = (JSONObject) data;
            // The JSONObject is re-serialized so that Gson can bind it into the model class; trim
            // removes surrounding whitespace first.
            String jsonString = jo.toString();
            Gson gson = new Gson();
            UpgradeWrapper result = gson.fromJson(jsonString.trim(), new UserDataLoader$15$1(this).getType());
            if (result != null) {
                // Success here is code 0, not status 1 as in the account callbacks. The handler
                // receives result.data, not the whole wrapper.
                if (result.status.code == 0) {
                    handler.onDataBack(result.data);
                } else {
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            } else {
                handler.onDataFail(DataFailType.DATA_FAIL);
            }
        }
    }
}
