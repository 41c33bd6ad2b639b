/*
 * Drives the whiteboard view from three services. Media events record playback position and
 * duration, suite events reset state or refresh the frame, and whiteboard events report frame
 * changes and board reset, clear and close. start points the weak listeners at this presenter and
 * registers them, and stop detaches and removes them, so events reach the presenter only between
 * the two calls. Most view updates happen only while the suite's active app is the whiteboard, and
 * what is shown depends on the current frame's type as reported by the whiteboard service.
 */
package com.zaltenex.liveclass.whiteboard;

import android.text.TextUtils;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakMediaListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.liveclass.common.WeakWhiteboardListener;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.whiteboard.WhiteboardService;

public class WhiteboardPresenter implements WhiteboardContract.Presenter {

    private WhiteboardContract.View view;
    private MediaService mediaService;
    private SuiteService suiteService;
    private WhiteboardService whiteboardService;

    /**
     * The frame last reported by the whiteboard service; null until the first frame event, and
     * empty after a login response.
     */
    private String currentFrameId;
    /**
     * Position and timestamp of the last whiteboard video stream event; checkFrameSync and
     * onBoardReset read them.
     */
    private long mediaPosition, mediaDuration;

    private MyMediaListener mediaListener = new MyMediaListener();
    private WeakSuiteListener suiteListener = new MySuiteListener();
    private WeakWhiteboardListener whiteboardListener = new MyWhiteboardListener();

    public WhiteboardPresenter(WhiteboardContract.View view, MediaService mediaService, SuiteService suiteService,
                               WhiteboardService whiteboardService) {
        this.view = view;
        // Gives the view its presenter before start registers any listener.
        this.view.setPresenter(this);
        this.mediaService = mediaService;
        this.suiteService = suiteService;
        this.whiteboardService = whiteboardService;
    }

    @Override
    public void start() {
        mediaListener.attach(this);
        mediaService.addListener(mediaListener);

        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);

        whiteboardListener.setTarget(this);
        whiteboardService.addListener(whiteboardListener);
    }

    @Override
    public void stop() {
        mediaListener.detach();
        mediaService.removeListener(mediaListener);

        suiteListener.clearTarget();
        suiteService.removeListener(suiteListener);

        whiteboardListener.clearTarget();
        whiteboardService.removeListener(whiteboardListener);
    }

    @Override
    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }

    public void setPage(int page) {
        view.showPage(page);
    }

    /**
     * Events from other apps are ignored, so the stored values come only from the whiteboard or
     * from the reset on login.
     */
    private void onMediaTime(int appId, int type, long position, long timestamp) {
        if (appId == AppId.WHITEBOARD) {
            mediaPosition = position;
            mediaDuration = timestamp;

            view.setPlaybackTime(position, timestamp);
        }
    }

    /**
     * Shows the video frame only if the stop event repeats the last recorded values exactly, for
     * example position 1200 and timestamp 5000 in both, and the current frame has type 2.
     */
    private void checkFrameSync(long position, long timestamp) {
        if (suiteService.getAppId() == AppId.WHITEBOARD) {
            if (whiteboardService.getFrameType(currentFrameId) == 2) {
                if (position == mediaPosition && timestamp == mediaDuration) {
                    view.showVideoFrame();
                }
            }
        }
    }

    /**
     * Stored even when the whiteboard is not the active app, so refreshFrame can show it later.
     */
    private void onFrameChanged(String frameId) {
        currentFrameId = frameId;

        if (suiteService.getAppId() == AppId.WHITEBOARD) {
            int frameType = whiteboardService.getFrameType(frameId);

            // Type 2 resets the playback time to zero, type 1 hides the document, and any other
            // type shows a blank page.
            if (frameType == 2) {
                view.setPlaybackTime(0, 0);
            }
            else if (frameType == 1) {
                view.setDocumentVisible(false);
            }
            else {
                view.showBlankPage();
            }
        }
    }

    private void refreshFrame() {
        // Skips when no frame has been seen yet or after a login response cleared it.
        if (!TextUtils.isEmpty(currentFrameId)) {
            onFrameChanged(currentFrameId);
        }
    }

    /**
     * Unlike onFrameChanged, this and onAudioStop act whatever the active app is.
     */
    private void onAudioStart() {
        int frameType = whiteboardService.getFrameType(currentFrameId);
        if (frameType == 1) {
            view.setDocumentVisible(true);
        }
    }

    private void onAudioStop() {
        int frameType = whiteboardService.getFrameType(currentFrameId);
        if (frameType == 1) {
            view.hideDocument();
        }
    }

    private static class MyMediaListener extends WeakMediaListener<WhiteboardPresenter> {

        @Override
        public void onVideoStreamArrive(WhiteboardPresenter owner, long position, long timestamp, long innerTimestamp,
                      int appId, int resourceType) {
            owner.onMediaTime(appId, resourceType, position, timestamp);
        }

        @Override
        public void onVideoStreamStop(WhiteboardPresenter owner, long position, long timestamp) {
            owner.checkFrameSync(position, timestamp);
        }
    }

    private static class MySuiteListener extends WeakSuiteListener<WhiteboardPresenter> {
        @Override
        public void onLoginResp(WhiteboardPresenter owner, int appId) {
            // Clears frame and media state, so refreshFrame and onBoardReset behave as if nothing
            // had been received.
            owner.currentFrameId = "";
            owner.mediaPosition = 0;
            owner.mediaDuration = 0;
        }

        @Override
        public void onTeachingAppUse(WhiteboardPresenter owner, int appId) {
            if (appId == AppId.WHITEBOARD) {
                owner.refreshFrame();
            }
        }
    }

    private static class MyWhiteboardListener extends WeakWhiteboardListener<WhiteboardPresenter> {
        @Override
        public void onBoardReset(WhiteboardPresenter owner) {
            // Shows a blank page only when no positive media timestamp has been recorded since the
            // last login.
            if (owner.suiteService.getAppId() == AppId.WHITEBOARD && owner.mediaDuration <= 0) {
                owner.view.showBlankPage();
            }
        }

        @Override
        public void onTextChanged(WhiteboardPresenter owner, String frameId) {
            CLog.info("WhiteboardPresenter", "onGoFrame " + frameId);
            owner.onFrameChanged(frameId);
        }

        @Override
        public void onBoardCleared(WhiteboardPresenter owner) {
            CLog.info("WhiteboardPresenter", "onAudioStop");
            // A cleared board makes the document visible again for type 1 frames; a closed board
            // hides it.
            owner.onAudioStart();
        }

        @Override
        public void onBoardClosed(WhiteboardPresenter owner) {
            CLog.info("WhiteboardPresenter", "onAudioStop");
            owner.onAudioStop();
        }
    }
}
