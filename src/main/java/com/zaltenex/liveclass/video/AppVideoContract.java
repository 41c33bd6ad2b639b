/*
 * Pairs the video screen's presenter, which hands out the media service, with the view, which
 * receives playback progress and a stop command.
 */
package com.zaltenex.liveclass.video;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.service.media.MediaService;

public class AppVideoContract {
    interface Presenter extends BasePresenter {
        MediaService getMediaService();
    }

    public interface View extends BaseView<Presenter> {
        void updateProgress(long tm, long duration);
        void stopVideo();
    }
}
