/*
 * Handles the older register response, using the same capitalized Status and Data keys as the
 * older login. Status 1 parses Data into a list of users for the handler. Any other value shows a
 * toast with text from loginErrorMessages and reports DATA_FAIL.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册
 */
class UserDataLoader$6 extends BaseJsonUICallback {

    final UserDataLoader loader;

    final IBaseLoadHandler handler;

    final Context context;

    UserDataLoader$6(UserDataLoader loader, Context callbackContext,
                     IBaseLoadHandler loadHandler, IBaseLoadHandler handler, Context context) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Type getDataType() {
        return new UserDataLoader$6$1(this).getType();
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
        // optInt gives 0 for a missing Status, which takes the error branch.
        int status = obj.optInt("Status");
        if (status == 1) {
            JSONArray array = obj.optJSONArray("Data");
            // Gson parses the array text with the List of User type from getDataType, so the
            // handler receives a List of User.
            handler.onDataBack(mGson.fromJson(array.toString(), getDataType()));
        } else {
            // Looked up in loginErrorMessages, which is built from LoginErrorState codes. A status
            // with no entry falls back to the default tip formatted with that status.
            String msg = loader.loginErrorMessages.get(status);
            ToastUtils.show2(context, TextUtils.isEmpty(msg) ?
                    context.getString(R.string.unknown_error_default_tip, status) : msg);
            // Reports DATA_FAIL here, while the older login reports DATA_UNKNOWN for the same kind
            // of failure.
            handler.onDataFail(DataFailType.DATA_FAIL);
        }
    }


}
