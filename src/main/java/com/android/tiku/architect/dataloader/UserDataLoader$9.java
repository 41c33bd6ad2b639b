/*
 * Handles the newer phone-binding response, keyed by lowercase status and message. Status 1 is
 * forwarded to the handler. Any other value shows the server message as a toast, or the
 * phpErrorMessages text if that throws, then reports DATA_FAIL.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;
import android.text.TextUtils;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.pharmacist.R;

import java.lang.reflect.Type;

import org.json.JSONObject;

class UserDataLoader$9 extends BaseJsonUICallback {

    final UserDataLoader loader;

    final IBaseLoadHandler handler;

    final Context context;

    UserDataLoader$9(UserDataLoader loader, Context callbackContext, IBaseLoadHandler loadHandler,
                     IBaseLoadHandler handler, Context context) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Type getDataType() {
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
        // An absent or non-numeric status reads as 0 and is treated as failure.
        int status = obj.optInt("status");
        if (status == 1) {
            handler.onDataBack(status);
        } else {
            try {
                // Server text is preferred. The table lookup runs only if this step throws.
                String message = obj.optString("message");
                ToastUtils.show2(context, message);
            } catch (Exception e) {
                e.printStackTrace();
                // phpErrorMessages is keyed by PhpLoginErrorState codes. Codes without an entry
                // use the default tip formatted with the status.
                String msg = loader.phpErrorMessages.get(status);
                ToastUtils.show2(context, TextUtils.isEmpty(msg) ?
                        context.getString(R.string.unknown_error_default_tip, status) : msg);
            }
            // One failure callback per failing response, after the user has seen the toast.
            handler.onDataFail(DataFailType.DATA_FAIL);
        }
    }
}
