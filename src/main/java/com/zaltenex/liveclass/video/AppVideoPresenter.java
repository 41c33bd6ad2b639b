/*
 * Connects a video view to a media service and to the suite service's class events. The
 * constructor registers itself as the view's presenter, and start and stop add and remove a suite
 * listener. A class-end event makes the view stop playback.
 */
package com.zaltenex.liveclass.video;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.media.MediaService;

public class AppVideoPresenter implements AppVideoContract.Presenter {

    private AppVideoContract.View view;
    private MediaService mediaService;
    private SuiteService suiteService;

    public AppVideoPresenter(AppVideoContract.View view, MediaService mediaService, SuiteService suiteService) {
        this.view = view;
        // setPresenter runs before the services are stored, so the view must not call
        // getMediaService from inside it.
        this.view.setPresenter(this);
        this.mediaService = mediaService;
        this.suiteService = suiteService;
    }

    public void updateProgress(long pos, long duration) {
        view.updateProgress(pos, duration);
    }

    public void onSuiteClosed() {
        view.stopVideo();
    }

    /**
     * The listener is a static nested class given this presenter through setTarget; it receives
     * the presenter as the first argument of each callback instead of capturing the outer
     * instance.
     */
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);

    private static class MySuiteListener extends WeakSuiteListener<AppVideoPresenter> {

        @Override
        public void onClassEnd(AppVideoPresenter target, int event) {
            target.onSuiteClosed();
        }

    }

    // BasePresenter

    @Override
    public void start() {
        // Calls to start and stop need to be paired so that the listener added here is removed
        // again.
        suiteService.addListener(suiteListener);
    }

   @Override
    public void stop() {
        suiteService.removeListener(suiteListener);
    }

    // AppVideoContract.Presenter

    @Override
    public MediaService getMediaService() {
        return mediaService;
    }

}
