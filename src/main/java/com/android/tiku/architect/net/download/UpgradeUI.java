/*
 * Shows and hides the popups of the upgrade flow over a given container and reports the user's
 * choices back to UpgradePolicy. One window offers the update: accept goes to startUpgrade, while
 * decline or close goes to promptForceUpdate. A second window shows download progress. A modal
 * dialog lets the user exit when a forced update is refused. Both windows are built lazily on
 * first use and then reused.
 */
package com.android.tiku.architect.net.download;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.ui.UpdateTipPopupWindow;
import com.android.tiku.architect.ui.UpdatingTipPopupWindow;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

class UpgradeUI {

    Context context;
    private View container;/*更新提示框的父布局*/
    UpdateTipPopupWindow updateTipWindow;
    UpgradePolicy policy;
    private UpdatingTipPopupWindow updatingTipWindow;

    public UpgradeUI(Context context, View rootView, UpgradePolicy policy) {
        this.context = context;
        this.container = rootView;
        this.policy = policy;
    }

    /**
     * The dialog can't be cancelled, so the user must pick: exit ends the app, and cancel brings
     * the update tip back, leaving a forced update no way to be skipped.
     */
    public void showExitConfirmDialog() {
        DialogUtil.show(context, "提示", "取消更新将会退出应用，确认退出？", "退出", "取消",
                new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.getInstance().exitApp();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (updateTipWindow != null) {
                            showUpdateTipWindow();
                        }
                    }
                }).setCancelable(false);
    }

    /**
     * Text and size are applied only when the window is first built; later calls show the existing
     * window with its original content.
     */
    public void showUpdateTip(String description, String title, String apkSize) {
        if (updateTipWindow == null) {
            Point screenSize = GlobalUtils.getScreenSize();
            int screenHeight = screenSize.y;
            int screenWidth = screenSize.x;
            updateTipWindow = new UpdateTipPopupWindow(UpdateTipPopupWindow.inflateView(context,
                    R.layout.layout_popup_update_tip),
                    screenWidth,
                    screenHeight,
                    false);

            updateTipWindow.setDescription(description);
            updateTipWindow.setTitle(title);
            updateTipWindow.setApkSize(apkSize);
            updateTipWindow.setListener(new UpdateTipPopupWindow.PraiseListener() {
                @Override
                public void onYesClick(View view) {
                    MobclickAgent.onEvent(context, "Cancel_Upgrade");
                    HiidoUtil.reportEvent(context, "Cancel_Upgrade");
                    GlobalUtils.recordEvent(context, "Upgrade_Yes");
                    // The tip is dismissed before startUpgrade, which may open the installer or
                    // start the download.
                    updateTipWindow.dismiss();
                    policy.startUpgrade();
                }

                @Override
                public void onNoClick(View view) {
                    MobclickAgent.onEvent(context, "Instant_Upgrade");
                    HiidoUtil.reportEvent(context, "Instant_Upgrade");
                    GlobalUtils.recordEvent(context, "Upgrade_No");
                    updateTipWindow.dismiss();
                    policy.promptForceUpdate();

                }

                @Override
                public void onCloseClick(View view) {
                    updateTipWindow.dismiss();
                    policy.promptForceUpdate();
                }
            });
        }
        showUpdateTipWindow();

    }

    /**
     * Requires showUpdateTip to have built the window first. A failure from showAtLocation is
     * printed, and the tip simply stays hidden.
     */
    public void showUpdateTipWindow() {
        if (!updateTipWindow.isShowing()) {
            try {
                updateTipWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The version text is set only when the window is created; showing is skipped if it is already
     * visible.
     */
    private void createUpdatingTip(String dialogMessage) {
        if (updatingTipWindow == null) {
            Point screenSize = GlobalUtils.getScreenSize();
            int screenHeight = screenSize.y;
            int screenWidth = screenSize.x;
            updatingTipWindow = new UpdatingTipPopupWindow(UpdatingTipPopupWindow.inflateView(context,
                    R.layout.layout_popup_updating_tip),
                    screenWidth,
                    screenHeight,
                    false);
            updatingTipWindow.setVersion(dialogMessage);
            updatingTipWindow.setOutsideTouchable(false);
        }

        if (!updatingTipWindow.isShowing()) {
            try {
                updatingTipWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showUpdatingTip(String version) {
        if (updatingTipWindow == null || !updatingTipWindow.isShowing()) {
            createUpdatingTip(version);
        }
    }

    public void dismissUpdatingTip() {
        if (updatingTipWindow != null && updatingTipWindow.isShowing()) {
            updatingTipWindow.dismiss();
        }
    }

    public void updateProgress(int percentage) {
        // Progress that arrives while the window is not showing is dropped; the percentage is
        // passed on as is.
        if (updatingTipWindow != null && updatingTipWindow.isShowing()) {
            updatingTipWindow.setProgress(percentage);
        }
    }

    /**
     * Returns true when a tip took the action: a visible progress window stays up, while a visible
     * update tip closes and triggers the force-update check. Returns false only when neither
     * window is showing.
     */
    public boolean dismissTipIfShowing() {
        boolean dismissed = true;
        if (updatingTipWindow != null && updatingTipWindow.isShowing()) {
            // 下载提示框保持显示
        } else if (updateTipWindow != null && updateTipWindow.isShowing()) {
            updateTipWindow.dismiss();
            policy.promptForceUpdate();
        } else {
            dismissed = false;
        }
        return dismissed;
    }
}
