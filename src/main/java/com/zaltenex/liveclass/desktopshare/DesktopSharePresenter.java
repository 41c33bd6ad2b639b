/*
 * Connects the media and suite services to the desktop-share view. start registers both listeners
 * with this presenter as their target, and stop removes both. Video-stream events for the
 * desktop-share app update the stored width and height. Login and teaching-app events trigger a
 * refresh. Each refresh checks the suite's current app id again before it touches the view, so
 * events that arrive while another app is active change nothing on screen.
 */
package com.zaltenex.liveclass.desktopshare;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.common.WeakMediaListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.media.MediaService;

/**
 * Shows the desktop-share status while the active app is AppId.DESKTOP_SHARE, and forwards the shared video
 * size once a positive height has been reported.
 */
public class DesktopSharePresenter implements DesktopShareContract.Presenter {

    private DesktopShareContract.View view;
    private MediaService mediaService;
    private SuiteService suiteService;
    private MyMediaListener mediaListener = new MyMediaListener();
    private MySuiteListener suiteListener = new MySuiteListener();
    /**
     * Last reported size of the desktop-share stream. Both values stay 0 until such a stream
     * arrives, so until then refreshShare shows only the status.
     */
    private long shareWidth;
    private long shareHeight;

    public DesktopSharePresenter(
            DesktopShareContract.View view,
            MediaService mediaService,
            SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.mediaService = mediaService;
        this.suiteService = suiteService;
    }

    @Override
    public void start() {
        mediaListener.attach(this);
        mediaService.addListener(mediaListener);

        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);
    }

    @Override
    public void stop() {
        mediaListener.detach();
        mediaService.removeListener(mediaListener);

        suiteListener.clearTarget();
        suiteService.removeListener(suiteListener);
    }

    private void onAppChanged(int appId) {
        if (appId == AppId.DESKTOP_SHARE) {
            refreshShare();
        }
    }

    private void onShareChanged(int appId, int shareType, long videoWdith, long videoHeight) {
        if (appId == AppId.DESKTOP_SHARE) {
            // The size is stored even when another app is active, so a later switch to desktop
            // share can report it through refreshShare.
            shareWidth = videoWdith;
            shareHeight = videoHeight;
            refreshShare();
        }
    }

    private void refreshShare() {
        // Example: a 1280x720 stream stored while the suite reports another app shows nothing;
        // once onTeachingAppUse reports AppId.DESKTOP_SHARE, the status and 1280x720 are both
        // shown.
        if (suiteService.getAppId() == AppId.DESKTOP_SHARE) {
            view.showDesktopShare();
            if (shareHeight > 0) {
                view.showShareSize(shareWidth, shareHeight);
            }
        }
    }

    private static class MyMediaListener extends WeakMediaListener<DesktopSharePresenter> {

        @Override
        public void onVideoStreamArrive(DesktopSharePresenter target, long videoWidth, long videoHeight, long fps, int appId, int shareType) {
            target.onShareChanged(appId, shareType, videoWidth, videoHeight);
        }

    }

    private static class MySuiteListener extends WeakSuiteListener<DesktopSharePresenter> {

        @Override
        public void onLoginResp(DesktopSharePresenter target, int status) {
            // Only status 0 triggers a refresh, and the app id is then read from the suite service
            // because the callback does not carry one.
            if (status == 0) {
                target.onAppChanged(target.suiteService.getAppId());
            }
        }

        @Override
        public void onTeachingAppUse(DesktopSharePresenter target, int appId) {
            target.onAppChanged(appId);
        }

    }

}
