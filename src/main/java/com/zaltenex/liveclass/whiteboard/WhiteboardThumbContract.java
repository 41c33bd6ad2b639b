/*
 * Declares the thumbnail strip's view, which shows frames, selects one and toggles its visibility
 * with optional animation and a callback, and its presenter, which moves to a frame, deletes
 * frames and hands out the WhiteboardService.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardService;

import java.util.List;

public class WhiteboardThumbContract {

    public interface ThumbVisibleChangeListener {
        void onVisibleChanged(boolean visible);
    }

    public interface View extends BaseView<Presenter> {
        void setFrames(List<FrameInfo> frames);

        void setThumbVisible(boolean visible, boolean animated, ThumbVisibleChangeListener thumbVisibleChangeListener);

        void selectFrame(String frameId);
    }

    interface Presenter extends BasePresenter {
        void goToFrame(String frameId);

        void deleteFrames(List<String> frameIds);

        WhiteboardService getWhiteboardService();
    }
}
