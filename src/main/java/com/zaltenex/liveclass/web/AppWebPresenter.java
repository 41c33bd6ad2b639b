/*
 * Forwards show requests to its view and hides the page when the suite service reports the end of
 * the class. The listener is bound to this presenter when the field is initialised. start
 * registers it with the service and stop removes it, so class-end events reach the view only
 * between those two calls.
 */
package com.zaltenex.liveclass.web;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakSuiteListener;

/**
 * 网页控制器
 */
public class AppWebPresenter implements AppWebContract.Presenter {

    private WeakSuiteListener listener = new MySuiteListener().setTarget(this);
    private AppWebContract.View view;
    private SuiteService suiteService;

    public AppWebPresenter(AppWebContract.View view, SuiteService suiteService) {
        this.view = view;
        // The view gets this presenter at once, and its onCreateView calls start. Construction
        // must therefore finish before the view's layout is created.
        view.setPresenter(this);
        this.suiteService = suiteService;
    }

    @Override
    public void start() {
        suiteService.addListener(listener);
    }

    @Override
    public void stop() {
        suiteService.removeListener(listener);
    }

    /** 显示网页 */
    public void showWeb(String url, boolean cmdLiveCloseble, boolean visible) {
        view.showWeb(url, cmdLiveCloseble, visible);
    }

    /** 事件处理 */
    public void onSuiteEvent() {
        view.hideWeb();
    }

    private static class MySuiteListener extends WeakSuiteListener<AppWebPresenter> {

        @Override
        public void onClassEnd(AppWebPresenter target, int what) {
            // The value is ignored: the end of the class hides the web page.
            target.onSuiteEvent();
        }
    }
}
