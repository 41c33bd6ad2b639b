/*
 * Declares the callbacks a host app supplies to the live class: assist data, live create and
 * destroy, WeChat payment and sharing, share and course links, live-state checks, live events and
 * network changes. EduLauncher stores the implementing Class, and launch refuses to run without
 * one.
 */
package com.zaltenex.edu;

import android.app.Activity;
import android.content.Context;

import com.zaltenex.edu.base.model.LiveEventModel;
import com.zaltenex.edu.module.assist.AssistData;
import com.zaltenex.ghost.thirdsdk.wechat.WxPayInfo;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareInfo;

public interface ILivePlugin {
    int RESULT_OK = 0;
    int RESULT_FAILED = -1;
    int RESULT_CANCELLED = -2;
    int RESULT_NOT_SUPPORTED = -3;

    String FROM_TAG = "from_live_class_sdk";

    void onAssistData(Context ctx, AssistData data);
    void onCreateLive(EduActivity context);
    void onDestroyLive(EduActivity context);
    int payWithWechat(EduActivity context, WxPayInfo payInfo);
    int shareToWechat(Activity context, WxShareInfo shareInfo);
    int handleShareUrl(Context context, String shareUrl);
    int handleCourseUrl(EduActivity context,String url);
    int checkLiveState(EduActivity context);
    void onLiveEvent(EduActivity context, LiveEventModel eventModel);
    void onNetworkChanged(EduActivity context, boolean connected);
}
