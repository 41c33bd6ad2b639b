/*
 * Enters a live class for the signed-in user. It passes itself to CommonDataLoader as the
 * IEnvironment of the token request, together with a callback. When the token arrives, launch
 * combines it with the stored user and the channel given at construction and starts the class.
 * When the request fails, a toast is shown. The channel sid, ssid and name are fixed per instance,
 * so each class to enter needs its own helper.
 */
package com.android.tiku.architect.utils;

import android.app.Activity;
import android.content.Context;

import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.UdbToken;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.LiveClassLauncher;

import java.io.File;
import java.io.Serializable;

/**
 * Enters a live class (channel sid, sub-channel ssid) as the signed-in user: asks the server for the
 * user's live-class (udb) token, builds the LiveClassLauncher from the user and the channel, and starts
 * the class.
 */
public class ChannelHelper implements IEnvironment {

    /** A live class to enter, as a link or a push names it. */
    public static class ChannelParams implements Serializable {
        /**
         * ChannelParams is Serializable, so it can be carried in an Intent extra or a Bundle.
         */
        public long sid;
        public long ssid;
        public String channelName;

        public ChannelParams(long sid, long ssid, String channelName) {
            this.sid = sid;
            this.ssid = ssid;
            this.channelName = channelName;
        }
    }

    private final Context context;
    private final long sid;
    private final long ssid;
    private final String channelName;

    public ChannelHelper(Context context, long sid, long ssid, String channelName) {
        this.context = context;
        this.sid = sid;
        this.ssid = ssid;
        this.channelName = channelName;
    }

    public void enterChannel() {
        // enterChannel never closes the calling screen.
        requestToken(false);
    }

    /**
     * Fetches the token and enters the class; with finishActivity the calling screen closes once the
     * class starts.
     */
    public void requestToken(final boolean finishActivity) {
        CommonDataLoader.getInstance().loadUdbToken(context, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // The data is cast to UdbToken. The screen closes only when launch returned true,
                // finishActivity was asked for and the context is an Activity; an application
                // context is never finished.
                if (launch(((UdbToken) data).udbToken) && finishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                ToastUtils.show(context, "进入直播课堂失败，请稍后重试");
            }
        });
    }

    /** Starts the class for the signed-in user with the token; false when no user is signed in. */
    boolean launch(String token) {
        // With no signed-in user, launch returns false without a toast, so the calling screen
        // stays open.
        User user = UserHelper.getUser(context);
        if (user == null) {
            return false;
        }
        // A null channel name, user name or token becomes an empty string before it reaches the
        // launcher. The passport is passed as it is.
        return new LiveClassLauncher()
                .setContext(context)
                .setActivityClass(LiveClassActivity.class)
                .setYySdkAppName(context.getPackageName())
                .setYySdkAppVer("1.0")
                .setYySdkLogPath(context.getFilesDir().getAbsolutePath() + File.separator + "yylog")
                .setAppName(context.getPackageName())
                .setCourseName(channelName == null ? "" : channelName)
                .setMyName(user.Name == null ? "" : user.Name)
                .setSid(sid)
                .setSubSid(ssid)
                .setPassport(user.Passport)
                .setPassword("")
                .setToken(token == null ? "" : token)
                .launch();
    }

    @Override
    public String getEnvironmentTag() {
        return "ChannelHelper";
    }
}
