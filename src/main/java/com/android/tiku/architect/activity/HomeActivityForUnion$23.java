/*
 * Reacts to the three buttons of the praise prompt, and each one dismisses the popup first. "Yes"
 * stores a hidden periodicity of 5, reports good_reputation, and opens the app-store page for this
 * app's package. "No" reports feedback and opens the feedback screen. "Close" only dismisses the
 * popup.
 */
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

class HomeActivityForUnion$23 implements PraiseTipPopupWindow.PraiseListener {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$23(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onYesClick(View view) {
        this.homeActivity.praisePopupWindow.dismiss();
        // The periodicity is saved before the try block, so it is kept even when no store app can
        // open the link.
        EduPrefStore.getInstance().setHiddenPeriodicity(this.homeActivity, Integer.valueOf(5));
        try {
            MobclickAgent.onEvent(this.homeActivity, "good_reputation");
            HiidoUtil.reportEvent(this.homeActivity, "good_reputation");
            // The market URI is built from the running package name, so each build variant points
            // to its own store entry.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.homeActivity.getPackageName()));
            intent.addFlags(268435456);
            this.homeActivity.startActivity(intent);
        } catch (Exception e) {
            Exception exception = e;
            ToastUtils.show2(this.homeActivity.getApplicationContext(), "您还未安装任何应用市场");
            LogUtils.error(this, "feedback error", exception);
        }
    }

    @Override
    public void onNoClick(View view) {
        this.homeActivity.praisePopupWindow.dismiss();
        MobclickAgent.onEvent(this.homeActivity, "feedback");
        HiidoUtil.reportEvent(this.homeActivity, "feedback");
        // This path only opens the feedback screen and does not change the stored periodicity.
        ActUtils.openFeedBack(this.homeActivity, false);
    }

    @Override
    public void onCloseClick(View view) {
        this.homeActivity.praisePopupWindow.dismiss();
    }
}
