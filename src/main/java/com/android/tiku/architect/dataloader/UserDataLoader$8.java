/*
 * Handles the older phone-binding (verify) response by forwarding the capitalized Status integer
 * to the handler unchanged. No success check, toast or failure callback happens here.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

class UserDataLoader$8 extends BaseJsonUICallback {

        final UserDataLoader loader;

        final IBaseLoadHandler handler;

        UserDataLoader$8(UserDataLoader loader, Context callbackContext,
                         IBaseLoadHandler loadHandler, IBaseLoadHandler handler) {
            super(callbackContext, loadHandler);
            this.loader = loader;
            this.handler = handler;
        }

        @Override
        protected Type getDataType() {
            // Declares a list-of-User type, although onDataPosted reads only Status.
            return new UserDataLoader$8$1(this).getType();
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
            // optInt returns 0 when Status is absent, so the handler can receive 0 as well as
            // server codes.
            handler.onDataBack(status);
        }
}
