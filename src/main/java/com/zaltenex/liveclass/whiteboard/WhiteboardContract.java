/*
 * Declares the whiteboard screen's view, which shows pages, blank pages, playback time, the
 * document and the video frame, and its presenter, which hands out the WhiteboardService.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.whiteboard.WhiteboardService;

public class WhiteboardContract {

    public interface View extends BaseView<Presenter> {

        void showPage(int page);

        void showBlankPage();

        void setPlaybackTime(long position, long timestamp);

        void setDocumentVisible(boolean visible);

        void hideDocument();

        void showVideoFrame();
    }

    interface Presenter extends BasePresenter {

        WhiteboardService getWhiteboardService();
    }
}
