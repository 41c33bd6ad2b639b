/*
 * The presenter exposes only the media service that video is played from. Each view method
 * switches one display state: toolbar, avatar, video, or one of three video placements.
 */
package com.zaltenex.liveclass.platform;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.service.media.MediaService;

/**
 * Contract between the teacher platform presenter and its view: the teacher's video or avatar, and
 * where the video sits.
 */
public interface TeacherContract {

    interface Presenter extends BasePresenter {
        MediaService getMediaService();
    }

    interface View extends BaseView<Presenter> {

        void showToolbar();

        void hideToolbar();

        /**
         * Takes the pair of ids that identify the teacher's stream; stopVideo ends it again.
         */
        void startVideo(long streamId, long subStreamId);

        void stopVideo();

        void setRightTopLayout();

        void setRightCenterLayout();

        void setFullScreenLayout();

        void showAvatar();

        void hideAvatar();
    }
}
