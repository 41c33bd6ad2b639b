/*
 * Handles the response to the older login request, which uses the capitalized keys Status and
 * Data. On success it parses the Data array into a list of users for the handler. On any other
 * status it shows a toast and reports DATA_UNKNOWN. Toast text comes from the loader's
 * loginErrorMessages map, which the loader builds once from the LoginErrorState codes.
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

class UserDataLoader$1 extends BaseJsonUICallback {

    final UserDataLoader loader;

    final Context context;

    final IBaseLoadHandler handler;

    UserDataLoader$1(UserDataLoader loader, Context callbackContext,
                     IBaseLoadHandler loadHandler, IBaseLoadHandler handler, Context context) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Type getDataType() {
        // Each call builds a new token subclass. The resulting List of User type is also used
        // below to parse the Data array.
        return new UserDataLoader$1$1(this).getType();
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
        // Only Status 1 counts as success. optInt yields 0 when the key is missing or not numeric,
        // so such a response falls into the error branch.
        if (status == 1) {
            JSONArray array = obj.optJSONArray("Data");
            handler.onDataBack(mGson.fromJson(array.toString(), getDataType()));
        } else {
            String msg = loader.loginErrorMessages.get(status);
            // A status with no mapped text falls back to the default tip formatted with that
            // status; for example, an unmapped 5 shows the tip filled with 5.
            ToastUtils.show2(context, TextUtils.isEmpty(msg) ?
                    context.getString(R.string.unknown_error_default_tip, status) : msg);
            handler.onDataFail(DataFailType.DATA_UNKNOWN);
        }
    }

}
