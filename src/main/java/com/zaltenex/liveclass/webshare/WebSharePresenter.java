/*
 * Listens to the suite service and asks its view to open the shared web page, but only when the
 * current app id is the web-share one. start binds the listener to this presenter and registers
 * it; stop clears the binding and unregisters it. A login with room status 0, class begin, web
 * share on and web share off all run the same check in openShareUrl.
 */
package com.zaltenex.liveclass.webshare;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.common.WeakSuiteListener;

/**
 * 网页分享控制器
 */
public class WebSharePresenter implements WebShareContract.Presenter {

    private WebShareContract.View view;
    private SuiteService suiteService;
    private MySuiteListener listener = new MySuiteListener();

    public WebSharePresenter(WebShareContract.View view, SuiteService suiteService) {
        this.view = view;
        view.setPresenter(this);
        this.suiteService = suiteService;
    }

    @Override
    public void start() {
        listener.setTarget(this);
        suiteService.addListener(listener);
    }

    @Override
    public void stop() {
        listener.clearTarget();
        suiteService.removeListener(listener);
    }

    /** 事件处理 */
    private void openShareUrl() {
        // The app id is read when the event arrives, so events while another app is active do
        // nothing. The URL comes from the service, not from the event.
        if (suiteService.getAppId() == AppId.WEB_SHARE) {
            view.showShareUrl(suiteService.getShareWebUrl());
        }
    }

    private static class MySuiteListener extends WeakSuiteListener<WebSharePresenter> {

        @Override
        public void onLoginResp(WebSharePresenter target, int room_status) {
            handleState(target, room_status);
        }

        public void handleState(WebSharePresenter target, int room_status) {
            // Only room status 0 leads to the check; any other status is ignored.
            if (room_status == 0) {
                target.openShareUrl();
            }
        }

        @Override
        public void onClassBegin(WebSharePresenter target, int err_code) {
            // The error code is not looked at; every class-begin event runs the check.
            handleCode(target, err_code);
        }

        public void handleCode(WebSharePresenter target, int err_code) {
            target.openShareUrl();
        }

        @Override
        public void onShareWebOn(WebSharePresenter target, String sub_channel_info) {
            handleString(target, sub_channel_info);
        }

        public void handleString(WebSharePresenter target, String sub_channel_info) {
            target.openShareUrl();
        }

        @Override
        public void onShareWebOff(WebSharePresenter target) {
            handleNotified(target);
        }

        public void handleNotified(WebSharePresenter target) {
            // Share-off goes through the same check, so it reopens the page if the app id is still
            // web share.
            target.openShareUrl();
        }
    }
}
