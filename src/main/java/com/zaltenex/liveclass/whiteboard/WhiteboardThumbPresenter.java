/*
 * Connects the thumbnail view to the whiteboard service: user actions go to the service as frame
 * moves and deletions, and service events come back as a new frame list or a selected frame. The
 * view is changed only through the listener, which is registered in start and removed in stop.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.common.WeakWhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardService;

import java.util.List;

public class WhiteboardThumbPresenter implements WhiteboardThumbContract.Presenter {

    private WhiteboardThumbContract.View view;
    private WhiteboardService service;

    private WeakWhiteboardListener whiteboardListener = new MyWhiteboardListener();

    public WhiteboardThumbPresenter(WhiteboardThumbContract.View view, WhiteboardService service) {
        this.view = view;
        this.view.setPresenter(this);
        this.service = service;
    }

    @Override
    public void start() {
        service.addListener(whiteboardListener);
        whiteboardListener.setTarget(this);
    }

    @Override
    public void stop() {
        service.removeListener(whiteboardListener);
        whiteboardListener.clearTarget();
    }

    public void setThumbVisible(boolean visible, boolean animated, WhiteboardThumbContract.ThumbVisibleChangeListener thumbVisibleChangeListener) {
        view.setThumbVisible(visible, animated, thumbVisibleChangeListener);
    }

    @Override
    public void goToFrame(String frameId) {
        // Neither this nor deleteFrames touches the view; any visible change comes through the
        // listener callbacks.
        service.goFrame(frameId);
    }

    @Override
    public void deleteFrames(List<String> frameIds) {
        service.delFrames(frameIds);
    }

    @Override
    public WhiteboardService getWhiteboardService() {
        return service;
    }

    private static class MyWhiteboardListener extends WeakWhiteboardListener<WhiteboardThumbPresenter> {
        @Override
        public void onStatusChanged(WhiteboardThumbPresenter owner, int type) {
            // Every status change reloads the whole frame list from the service, whatever the
            // type.
            owner.view.setFrames(owner.service.getFrameInfos());
        }

        @Override
        public void onTextChanged(WhiteboardThumbPresenter owner, String frameId) {
            // The event's frame ID becomes the selected thumbnail.
            owner.view.selectFrame(frameId);
        }
    }
}
