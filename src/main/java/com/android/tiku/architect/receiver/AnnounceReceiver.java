/*
 * Handles the announcement broadcast action raised by the push receiver. For that action only, it
 * consults stored announcements for the signed-in user and logs the incoming title extra. Every
 * other action is ignored.
 */
package com.android.tiku.architect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors ignore their arguments; a public no-argument constructor is what Android needs
 * to create a receiver from a manifest entry.
 */
public class AnnounceReceiver extends BroadcastReceiver {
    public AnnounceReceiver(Context context) {
    }

    public AnnounceReceiver() {
    }

    List<Announce> announceList = null;
    List<Announce> cachedAnnounces = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This action string must stay identical to the one MiPushReceiver passes to
        // broadcastAnnouncement, or announcements never arrive here.
        if (TextUtils.equals("com.android.tiku.yy_push.ACTION_ANOUNCEMENT", action)) {
            //查询该用户已存的公告
            if (UserHelper.getUserId(context) != null && AnnounceStorage.getInstance().findAllByUid(UserHelper.getUserId(context).longValue()) == null) {
                new ArrayList<>();
            }

            //收到公告

            LogUtils.debug(this, "AnnounceReceiver receive announce=" + intent.getStringExtra("title"));
        }
    }
}
