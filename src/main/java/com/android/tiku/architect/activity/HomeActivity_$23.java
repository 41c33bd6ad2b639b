package com.android.tiku.architect.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.ui.PraiseTipPopupWindow;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class HomeActivity_$23 implements PraiseTipPopupWindow.PraiseListener {
    final HomeActivity_ activity;

    HomeActivity_$23(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick(View view) {
        this.activity.praiseTipPopupWindow.dismiss();
        // The praise state is saved before the store is opened, so it is kept even when no store
        // app can handle the intent.
        EduPrefStore.getInstance().setPraiseState(this.activity, Integer.valueOf(5));
        try {
            MobclickAgent.onEvent(this.activity, "good_reputation");
            HiidoUtil.onEvent(this.activity, "good_reputation");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName()));
            intent.addFlags(268435456);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(this.activity.getApplicationContext(), "您还未安装任何应用市场");
            LogUtils.error(this, "feedback error", e);
        }
    }

    @Override
    public void onNoClick(View view) {
        this.activity.praiseTipPopupWindow.dismiss();
        MobclickAgent.onEvent(this.activity, "feedback");
        HiidoUtil.onEvent(this.activity, "feedback");
        ActUtils.toFeedback(this.activity, false);
    }

    @Override
    public void onCloseClick(View view) {
        this.activity.praiseTipPopupWindow.dismiss();
    }
}
