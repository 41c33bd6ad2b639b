/*
 * Runs the in-app upgrade flow for one screen. checkUpgrade sends device and version details
 * through UserDataLoader, and the result is stored in upgradeData. If the server's versionId
 * exceeds the local version code, UpgradeUI shows a tip. Accepting it either opens an APK already
 * verified on disk or starts UpgradeService, whose UpgradeMessage events drive the progress window
 * and the install. Most methods read upgradeData, so a successful check must come first, and
 * release must follow create to stop the service and unregister from EventBus.
 */
package com.android.tiku.architect.net.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.message.UpgradeMessage;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.UpgradeWrapper;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.service.UpgradeService;
import com.android.tiku.architect.utils.ChannelUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.MessageNotificationUtils;
import com.android.tiku.architect.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI呈现提供给View处理
 */

public class UpgradePolicy implements IEnvironment {
    private Context context;
    private final String channelKey = "UMENG_CHANNEL";
    private UpgradeUI upgradeUI;
    private UpgradeService upgradeService;
    private UpgradePolicyCallBack callBack;
    private UpgradeWrapper.Data upgradeData;
    /**
     * Registers with EventBus immediately, so each instance stays subscribed until release is
     * called.
     */
    private UpgradePolicy(Context context, View rootView) {
        this.context = context;
        if (rootView == null)
            throw new RuntimeException("container 不能为空");
        upgradeUI = new UpgradeUI(context, rootView, this);
        EventBus.getDefault().register(this);

    }

    public static UpgradePolicy create(Context context, View rootView) {
        return new UpgradePolicy(context, rootView);
    }

    public void checkUpgrade() {
        /*
         * 1.构建请求参数
         * 2.请求服务端的最新版本
         * 3.请求成功，显示更新提示
        * */
        requestLatestVersion();
    }

    public void setCallBack(UpgradePolicyCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns null if a put throws, which makes requestLatestVersion skip the request; an empty
     * channel is sent as "vendor01".
     */
    private String buildRequestParams() {
        JSONObject object = new JSONObject();
        String json = null;
        try {
            String channel = ChannelUtils.getChannel(context);
            object.put("channel", StringUtils.isNullOrEmpty(channel) ? "vendor01" : channel);
            object.put("platform", 1);
            object.put("appId", Manifest.getChannelAlias(BaseApplication.getInstance()));
            object.put("versionId", Manifest.getVersionCode(BaseApplication.getInstance()));
            object.put("version", Manifest.getVersionName(BaseApplication.getInstance()));
            object.put("deviceId", Manifest.getDeviceId2(BaseApplication.getInstance()));
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    private void requestLatestVersion() {/*MODEL and DATA*/
        LoadLastestVersionInfoHandler callback = new LoadLastestVersionInfoHandler();
        String jsonParams = buildRequestParams();
        // Nothing is sent when the params are null or empty; onDataFail does nothing, so a failed
        // check shows no tip.
        if (!StringUtils.isNullOrEmpty(jsonParams)) {
            UserDataLoader.getInstance().checkUpgrade(BaseApplication.getInstance(), this, callback, jsonParams);
        }
    }

    private void showUpgradeTip() {
        // onVersionLoaded is called whether or not an update is offered. Local 120 with server 125
        // shows the tip; a server value of 120 or lower shows nothing.
        int version = Manifest.getVersionCode(BaseApplication.getInstance());/*本地版本*/
        if (callBack != null)
            callBack.onVersionLoaded(upgradeData.versionId, upgradeData.version);/*回调版本号*/
        if (version != upgradeData.versionId && version < upgradeData.versionId) {
            upgradeUI.showUpdateTip(upgradeData.updateInfo, "有新版本发布", String.valueOf(upgradeData.apkSize));
        }
    }

    public void promptForceUpdate() {
        // Only force == 1 turns a declined update into the exit prompt; any other value just
        // leaves the tip closed.
        if (upgradeData.force == 1) {
            upgradeUI.showExitConfirmDialog();
        }
    }

    /**
     * The context must be an Activity here. A file that exists and matches the server MD5 is
     * installed directly; a missing or mismatched file is downloaded again by the service.
     */
    public void startUpgrade() {
        if (this.isApkDownloaded()) {
            DownloadFileHelper.openApkFile((Activity) context,
                    DownloadFileHelper.getApkFile(String.valueOf(upgradeData.versionId)));
        } else {
            this.startDownloadService();
        }
    }

    private void startDownloadService() {
        Intent intent = new Intent(BaseApplication.getInstance(), UpgradeService.class);
        intent.putExtra("url", upgradeData.downloadUrl);
        // The version goes in as a string, the same form used with getApkFile, while force stays
        // an int.
        intent.putExtra("versionId", String.valueOf(upgradeData.versionId));
        intent.putExtra("force", upgradeData.force);
        BaseApplication.getInstance().startService(intent);
    }


    private boolean isApkDownloaded() {
        return DownloadFileHelper.isApkValid(String.valueOf(upgradeData.versionId), upgradeData.md5);
    }

    private void installApk(File apk) {
        // When verification fails nothing is installed, and only the callback is told.
        if (DownloadFileHelper.verifyMd5(apk, upgradeData.md5)) {
            DownloadFileHelper.openApkFile((Activity) context, apk);
        } else {
            if (callBack != null)
                callBack.onVerifyFailed();
        }
    }

    /**
     * Called by EventBus on the main thread for each posted UpgradeMessage.
     */
    public void onEventMainThread(UpgradeMessage message) {
        switch (message.type) {
            case ON_SERVICE_STARTED:/*启动service*/
                // Keeping the service lets isDownloading ask it directly; until this message
                // arrives, isDownloading reports false.
                upgradeService = (UpgradeService) message.getExtra("service");
                break;
            case DOWNLOAD_START:/*下载显示*/
                String version = (String) message.getExtra("version");
                upgradeUI.showUpdatingTip(version);
                break;
            case DOWNLOAD_PROGRESS_CHANGED:/*更新进度*/
                int progress = (int) message.getExtra("progress");
                upgradeUI.updateProgress(progress);
                break;
            case DOWNLOAD_FINISH:
                // Looks up the file by versionId, so the service must have saved it under that
                // name.
                installApk(DownloadFileHelper.getApkFile(String.valueOf(upgradeData.versionId)));
                upgradeUI.dismissUpdatingTip();
                if (callBack != null)
                    callBack.onDownloadFinished();
                break;
            default:
                break;
        }
    }

    public boolean dismissUpdateTip() {
        return upgradeUI.dismissTipIfShowing();
    }

    public boolean isDownloading() {
        return upgradeService != null && upgradeService.isDownloading();
    }

    public void release() {
        // Stops the service even in the middle of a download and cancels its notification; after
        // this the instance receives no more events.
        context.stopService(new Intent(BaseApplication.getInstance(), UpgradeService.class));
        MessageNotificationUtils.getInstance(context).cancelNotification();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getEnvironmentTag() {
        return "app_upgrade";
    }

    public interface UpgradePolicyCallBack {
        void onDownloadFinished();

        void onVersionLoaded(int versionId, String version);

        void onVerifyFailed();
    }


    private class LoadLastestVersionInfoHandler implements IBaseLoadHandler {

        @Override
        public void onDataBack(Object data) {
            // Expects an UpgradeWrapper.Data; any other type fails the cast.
            upgradeData = (UpgradeWrapper.Data) data;
            showUpgradeTip();
        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    }


}
