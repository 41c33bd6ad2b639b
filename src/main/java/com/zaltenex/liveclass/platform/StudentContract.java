/*
 * Contract between the student classroom presenter and its view. The presenter has only the start
 * and stop lifecycle, while the view exposes display calls for messages, elapsed time, online
 * count, speaker session, captions, video preview, volume and media stop.
 */
package com.zaltenex.liveclass.platform;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public interface StudentContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {

        void showMessage(String message);

        void showElapsedTime(String elapsedTime);

        void showOnlineCount(int count);

        void showEndState();

        void showInteractionActive();

        void showStudentSession();

        void hideStudentControls();

        void resetStudentView();

        void showCaption(String caption);

        void showVideoPreview(VideoPreview preview);

        void updateVolume(int volume);

        void showMediaStopped();

    }

}
