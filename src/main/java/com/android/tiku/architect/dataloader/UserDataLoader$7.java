/*
 * Handles the newer register response. Status 1 parses the data object into one User through
 * UserHelper and sends a one-element list to the handler. This is the same shape the newer login
 * produces, but without any msgInfo dialog. Other statuses show the server message as a toast,
 * falling back to phpErrorMessages, and report DATA_FAIL.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;
import android.text.TextUtils;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 注册
 */
class UserDataLoader$7 extends BaseJsonUICallback {

    final UserDataLoader loader;

    final IBaseLoadHandler handler;

    final Context context;

    UserDataLoader$7(UserDataLoader loader, Context callbackContext,
                     IBaseLoadHandler loadHandler, IBaseLoadHandler handler, Context context) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Type getDataType() {
        // Declares the list type, but onDataPosted builds the list by hand rather than through
        // Gson.
        return new UserDataLoader$7$1(this).getType();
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
        // This lowercase key belongs to the newer API. A missing value reads as 0, which is
        // failure.
        int status = obj.optInt("status");
        if (status == 1) {
            // The data value is turned back into a string for UserHelper.parseUser. The result is
            // wrapped in an ArrayList so the handler gets a list, matching the older register's
            // output shape.
            User user = UserHelper.parseUser(((JSONObject) data).opt("data").toString());
            ArrayList<User> userList = new ArrayList<>();
            userList.add(user);
            handler.onDataBack(userList);
        } else {
            try {
                // Server message first. The code table is consulted only if this step throws.
                String message = obj.optString("message");
                ToastUtils.show2(context, message);
            } catch (Exception e) {
                e.printStackTrace();
                // If the status has no entry in phpErrorMessages, the default tip is formatted
                // with the status; for example, an unmapped 3 yields the tip filled with 3.
                String msg = loader.phpErrorMessages.get(status);
                ToastUtils.show2(context, TextUtils.isEmpty(msg) ?
                        context.getString(R.string.unknown_error_default_tip, status) : msg);
            }
            // Reached after either toast path, so each failing response yields one DATA_FAIL.
            handler.onDataFail(DataFailType.DATA_FAIL);
        }
    }


}
