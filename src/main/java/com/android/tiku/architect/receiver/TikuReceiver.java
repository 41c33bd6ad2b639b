/*
 * Routes in-app deep-link broadcasts to screens. Each action builds its target Intent from extras
 * and then checks login. Signed-in users get the target opened through ActUtils together with the
 * home screen. Others go to LoginActivity with the target as the redirect. Login is judged by a
 * non-empty passport for OPEN_H5 and LIVE, and by UserHelper.isLoggedIn for the rest. LIVE_H5 is
 * matched so that it does nothing.
 */
package com.android.tiku.architect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.tiku.architect.activity.BannerDetailActivity;
import com.android.tiku.architect.activity.ChapterExerciseActivity;
import com.android.tiku.architect.activity.ExcellentCourseDetailActivity;
import com.android.tiku.architect.activity.LoginActivity;
import com.android.tiku.architect.activity.TikuLiveActivityProxy;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.ChannelHelper;
import com.android.tiku.architect.utils.UserHelper;

public class TikuReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.android.tiku.action.OPEN_H5", action)) {
            String url = intent.getStringExtra("url");
            String passport = UserHelper.getPassport(context);
            Intent intentH5 = new Intent(context, BannerDetailActivity.class);
            if (!TextUtils.isEmpty(passport)) {
                // The separator depends on whether a query already exists: "page" becomes
                // "page?token=T" and "page?a=1" becomes "page?a=1&token=T". The url extra must be
                // present, because contains is called on it.
                String redirectUrl = url.contains("?") ? url + "&token=" + passport : url + "?token=" + passport;
                intentH5.putExtra("url", redirectUrl);
                // A receiver's Context is not an Activity, so the intent needs
                // FLAG_ACTIVITY_NEW_TASK before an activity can be started from it.
                intentH5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActUtils.startHomeWithIntent(context, intentH5);
            } else {
                // Without a passport the url goes out with no token attached, and login is shown
                // before the page opens.
                intentH5.putExtra("url", url);
                LoginActivity.startWithRedirectAndHome(context, intentH5, true);
            }
        } else if (TextUtils.equals("com.android.tiku.action.LIVE_H5", action)) {
            // 直播 H5 不做处理
        } else if (TextUtils.equals("com.android.tiku.action.LIVE", action)) {
            // Missing extras default both ids to 0, and these go into ChannelParams along with an
            // empty third argument in either branch.
            long sid = intent.getLongExtra("sid", 0);
            long ssid = intent.getLongExtra("ssid", 0);
            boolean isLogin = !TextUtils.isEmpty(UserHelper.getPassport(context));
            if (isLogin) {
                ActUtils.startHomeWithIntent(context,
                        TikuLiveActivityProxy.createIntent(context,
                                new ChannelHelper.ChannelParams(sid, ssid, "")));
            } else {
                LoginActivity.startWithChannel(context, new ChannelHelper.ChannelParams(sid, ssid, ""), true);
            }
        } else if (TextUtils.equals("com.android.tiku.action.LIVE_TAB", action)) {
            if (UserHelper.isLoggedIn(context)) {
                // Signed-in users switch straight to home tab 1; otherwise the same tab index is
                // wrapped in a home intent that opens after login.
                ActUtils.openHomeTab(context, 1);
            } else {
                Intent intentHome = ActUtils.buildHomeIntent(context, 1);
                LoginActivity.startWithRedirect(context, intentHome);
            }
        } else if (TextUtils.equals("com.android.tiku.action.COURSE_DETAIL", action)) {
            // The incoming key "extra_courseId" differs from the outgoing "extra_course_id"; a
            // missing or non-positive id drops the broadcast with nothing opened.
            int courseId = intent.getIntExtra("extra_courseId", 0);
            if (courseId > 0) {
                Intent intentDetail = new Intent(context, ExcellentCourseDetailActivity.class);
                intentDetail.putExtra("extra_course_id", courseId);
                if (UserHelper.isLoggedIn(context)) {
                    intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActUtils.startHomeWithIntent(context, intentDetail);
                } else {
                    LoginActivity.startWithRedirectAndHome(context, intentDetail, true);
                }
            }
        } else if (TextUtils.equals("com.android.tiku.action.CHAPTER_EXERCISE", action)) {
            String chapter = intent.getStringExtra("chapter");
            Intent intentExercise = new Intent(context, ChapterExerciseActivity.class);
            intentExercise.putExtra("arrow_title", chapter);
            // permission is always 0 here, and a missing chapter extra is passed on as a null
            // arrow_title.
            intentExercise.putExtra("permission", 0);
            if (UserHelper.isLoggedIn(context)) {
                intentExercise.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActUtils.startHomeWithIntent(context, intentExercise);
            } else {
                LoginActivity.startWithRedirectAndHome(context, intentExercise, true);
            }
        }
    }
}
