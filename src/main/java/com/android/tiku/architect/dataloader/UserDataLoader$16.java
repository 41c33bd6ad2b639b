/*
 * Handles the add-user-tag response. Null data reports DATA_EMPTY. A JSON code of 0 is success and
 * is passed to the handler as 0; any other code reports DATA_FAIL.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 设置用户标签
 */
class UserDataLoader$16 extends BaseJsonUICallback {

    final UserDataLoader loader;

    final IBaseLoadHandler handler;

    UserDataLoader$16(UserDataLoader loader, Context callbackContext, IBaseLoadHandler loadHandler,
                      IBaseLoadHandler handler) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    protected Type getDataType() {
        return null;
    }

    @Override
    protected boolean isDataHandled() {
        return true;
    }

    @Override
    protected void onDataPosted(Object data) {
        // Null data is checked first, and the early return keeps the cast below from running.
        if (data == null) {
            handler.onDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        JSONObject jo = (JSONObject) data;
        // The key is code, with 0 as success. optInt returns 0 when code is missing, so a body
        // without code counts as success.
        int status = jo.optInt("code");
        if (status != 0) {
            handler.onDataFail(DataFailType.DATA_FAIL);
        } else {
            handler.onDataBack(status);
        }
    }

    @Override
    protected String getStatusKey() {
        return "status";
    }
}
