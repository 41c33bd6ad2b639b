/*
 * Handles the newer login response. It first lets the loader show any msgInfo dialog from the
 * server, then on status 1 parses the data object into a single User wrapped in a list. If the
 * dialog was shown for a device-limit message, that list is parked in the loader's
 * pendingUsersByHandler until the dialog's first button releases it; otherwise the handler gets it
 * immediately. Other statuses are shown as a toast and reported as DATA_UNKNOWN.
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
 * 登录
 */
class UserDataLoader$2 extends BaseJsonUICallback {

    final UserDataLoader loader;

    final Context context;

    final IBaseLoadHandler handler;

    UserDataLoader$2(UserDataLoader loader, Context callbackContext,
                     IBaseLoadHandler loadHandler, Context context, IBaseLoadHandler handler) {
        super(callbackContext, loadHandler);
        this.loader = loader;
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected Type getDataType() {
        return new UserDataLoader$2$1(this).getType();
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
        int status = obj.optInt("status");
        boolean isContainMsgInfo = false;
        try {
            // Runs before the status check, so a dialog can appear for success or failure. It
            // returns true only when the message contained the MAXDEV placeholder.
            isContainMsgInfo = loader.handleLoginMsgInfo(obj, context);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onDataFail(DataFailType.DATA_UNKNOWN);
        }
        if (status == 1) {
            // Reads data from the same object. The single parsed User is put in a list so callers
            // receive a list of User, as with the older login.
            User user = UserHelper.parseUser(((JSONObject) data).opt("data").toString());
            ArrayList<User> userList = new ArrayList<>();
            userList.add(user);
            // When a device-limit dialog is showing, delivery is deferred so the user sees the
            // message first.
            if (!isContainMsgInfo) {
                handler.onDataBack(userList);
            } else {
                // 等待提示框按钮点击后再回调
                loader.pendingUsersByHandler.clear();
                loader.pendingUsersByHandler.put(handler, userList);
            }
        } else {
            try {
                // Server message first. The phpErrorMessages lookup and default tip are used only
                // if this step throws.
                String message = obj.optString("message");
                ToastUtils.show2(context, message);
            } catch (Exception e) {
                e.printStackTrace();
                String msg = loader.phpErrorMessages.get(status);
                ToastUtils.show2(context, TextUtils.isEmpty(msg) ?
                        context.getString(R.string.unknown_error_default_tip, status) : msg);
            }
            // The newer login reports DATA_UNKNOWN on failure, while the other newer-API callbacks
            // report DATA_FAIL.
            handler.onDataFail(DataFailType.DATA_UNKNOWN);
        }
    }
}
