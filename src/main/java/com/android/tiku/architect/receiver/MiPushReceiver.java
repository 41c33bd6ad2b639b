/*
 * Receives callbacks from the Xiaomi push SDK. Pass-through messages carry JSON whose evType
 * chooses the route: 0 goes to PushHelper, and 1 is parsed into an announcement wrapper and
 * rebroadcast for AnnounceReceiver. Command results record the registration id, alias, topic and
 * accept-time window in instance fields. The needed order runs as follows: a successful register
 * binds the push account to the current user id, and the later set-account success subscribes to
 * the user's second-category topic.
 */
package com.android.tiku.architect.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.tiku.architect.service.YYPushService;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.PushHelper;
import com.android.tiku.architect.utils.UserHelper;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushReceiver";

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage: " + message.toString());
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(mMessage)) {
            try {
                JSONObject object = new JSONObject(mMessage);
                // getInt throws when evType is missing or not numeric, which lands in the catch
                // below; any number other than 0 or 1 is ignored.
                int evtype = object.getInt("evType");
                if (evtype == 0) {//push message
                    PushHelper pushHelper = new PushHelper(context, mMessage);
                    pushHelper.handlePush(message.getMessageId());
                } else if (evtype == 1) {//announce message
                    // Gson maps the whole message JSON onto the wrapper, so the wrapper's fields
                    // must sit at the top level beside evType.
                    YYPushService.AnnounceMsgWrapper wrapper = new Gson().fromJson(mMessage, YYPushService.AnnounceMsgWrapper.class);
                    YYPushService.broadcastAnnouncement(context, "com.android.tiku.yy_push.ACTION_ANOUNCEMENT", wrapper);
                }
            } catch (Exception e) {
                LogUtils.error(this, e.getMessage(), e);
            }
        }
        // Only one of topic, alias or user account is recorded per message, in that priority; a
        // message carrying both a topic and an alias updates mTopic only.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked: " + message.toString());
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived: " + message.toString());
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult: " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are positional and may be missing: with one argument cmdArg is set and cmdArg2
        // stays null, and a null list leaves both null instead of throwing.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Every branch acts only when the result code is 0; any other code leaves the fields
            // unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg;
                mEndTime = cmdArg2;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Reached once the account set in onReceiveRegisterResult succeeds. A stored id of
                // 42 subscribes to "app/user/examid/42", and an empty or missing id subscribes to
                // nothing.
                String secondCategoryId = EduPrefStore.getInstance().getSecondCategory(context);
                if (!TextUtils.isEmpty(secondCategoryId)) {
                    MiPushClient.subscribe(context, "app/user/examid/" + secondCategoryId, null);
                }
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult: " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // On a successful registration the current user id becomes the push account, whose result
        // comes back to the set-account branch of onCommandResult; without a user id no account is
        // set, so that topic subscription never runs.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg;
                Integer userId = UserHelper.getUserId(context);
                if (userId != null) {
                    // The Integer id is unboxed and turned to text, for example 1001 becomes
                    // "1001", which is the account string the SDK receives.
                    MiPushClient.setUserAccount(context, String.valueOf(userId.longValue()), null);
                }
            }
        }
    }
}
