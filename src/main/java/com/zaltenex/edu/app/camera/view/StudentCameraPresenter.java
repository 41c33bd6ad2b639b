/*
 * Drives the student camera pane. It chooses which remote stream to show: never the main uid's
 * stream or the local user's own, except when it clears to 0. It reacts to class-state, preview,
 * stream start/stop, main-change and layout events. Event-bus callbacks and base-class hooks all
 * end in switchStream, switchToStudent or refreshView, which update the inherited state
 * (currentStreamId, mainActive, hiddenByLandscape, mainSwitched) before touching the view. Two
 * local flags defer or block work: streamPending holds a stream start seen before class began
 * until class turns On, and previewActive ignores stream starts while the local preview exists.
 */
package com.zaltenex.edu.app.camera.view;

import android.text.TextUtils;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.camera.message.OnCameraPreviewCreateEvent;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.control.message.OnAppViewFullChangeEvent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.TimeUtils;
import com.zaltenex.ghost.weak.WeakEventHandler;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 学生摄像头逻辑
 */
public class StudentCameraPresenter extends CameraPresenter {
    private static final String TAG = "StudentCameraPresenter";

    /**
     * Supplies the main uid, the self uid and the class-on state that every stream choice here is
     * filtered by.
     */
    private CourseService courseService;

    /**
     * Set when a non-main, non-self stream starts while class is off; cleared only when class
     * turns On with a positive main uid.
     */
    private boolean streamPending = false;
    /**
     * Mirrors the last OnCameraPreviewCreateEvent; while true, onVideoStreamStart returns before
     * choosing any stream.
     */
    private boolean previewActive = false;

    public StudentCameraPresenter(MediaService mediaService, CourseService courseService, SuiteService suiteService) {
        super(mediaService, suiteService);
        this.courseService = courseService;
    }

    /**
     * When the pane is the active main display and has a view, the view is reset and the current
     * stream is re-bound. Otherwise the pane clears to stream 0, which through the switchStream
     * override also drops mainActive.
     */
    private void resumeCamera() {
        if (mainActive && view != null) {
            view.resetView();
            view.setStream(currentStreamId, true);
        } else {
            switchStream(0);
        }
    }

    /**
     * Does nothing when streamId is already current, so repeated onAvailableStreamsChanged calls
     * with the same student don't reset the view.
     */
    private void switchToStudent(long streamId) {
        if (currentStreamId != streamId) {
            currentStreamId = streamId;
            mainActive = true;
            view.setStream(streamId, true);
            // The pane shows in portrait when in the main slot or in any non-landscape
            // orientation. Otherwise it is hidden, and hiddenByLandscape records that the
            // landscape layout caused the hide.
            if (isMainSlot() || screenOrientation != ScreenOrientation.Landscape) {
                view.showPortrait();

                prepareView();
                if (currentStreamId > 0) {
                    // nameAvatars maps a stream id, as decimal text, to "name,avatar". For
                    // example, "n,a" sets name n and avatar a, while a value without a comma sets
                    // only the name.
                    String info = nameAvatars.get(String.valueOf(currentStreamId));
                    if (!TextUtils.isEmpty(info)) {
                        String[] results = info.split(",");
                        if (results != null && results.length > 0) {
                            view.setName(results[0]);
                            if (results.length > 1) {
                                view.setAvatar(results[1]);
                            }
                        }
                    }
                }
            } else {
                view.hideInLandscape();
                hiddenByLandscape = true;
            }
        }
    }

    @Override
    protected void onLayoutChanged() {
        if (view == null) {
            return;
        }
        // Acts only in landscape and only when the view's slot is not Main. With isMainSlot true,
        // an active pane is shown again and an inactive one is re-evaluated. Without it, an active
        // pane is hidden and an inactive one requests main display.
        if (screenOrientation == ScreenOrientation.Landscape
                && view.getAppSlot() != AppSlot.Main) {
            if (isMainSlot()) {
                if (mainActive) {
                    view.showInLandscape();
                } else {
                    refreshView();
                }
            } else {
                if (mainActive) {
                    view.hideInLandscape();
                } else {
                    setMainDisplay(true);
                }
            }
        }

    }

    @Override
    protected void prepareView() {
    }

    @Override
    protected void releaseView() {

    }

    /**
     * Shows the current stream and clears mainActive only when a stream is set and canShowStudent
     * allows it. Otherwise the view is hidden unless it is active as main display, so the main
     * pane stays visible.
     */
    @Override
    protected void refreshView() {
        if (view == null) {
            return;
        }
        if (currentStreamId != 0 && canShowStudent(currentStreamId)) {
            mainActive = false;
            showStudentView(currentStreamId);
        } else {
            if (!mainActive) {
                view.hideView();
            }
        }
    }

    /**
     * A created preview clears the pane to stream 0. A removed preview switches to the first
     * listed stream that is neither main nor self and marks the preview ready. Nothing happens
     * when the main uid isn't positive or no such stream exists.
     */
    public void onEventMainThread(OnCameraPreviewCreateEvent event) {
        previewActive = event.created;
        if (previewActive) {
            switchStream(0);
        } else {
            long mainId = courseService.getMainUid();
            if (mainId > 0) {
                List<Long> streamIds = mediaService.getStreamIds();
                for (long id : streamIds) {
                    if (id != mainId && id != courseService.getSelfUid()) {
                        switchStream(id);
                        view.setPreviewReady(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reacts only when the new main is this pane's stream or the local user and the view isn't in
     * the Main slot. For example, with currentStreamId 7 and main 7, the view gets onMainSet, is
     * refreshed if invisible, and ChangeMainDisplayEvent is posted. mainSwitched lets a later main
     * of 0 or less restore the main display exactly once.
     */
    @Override
    protected void onMainStreamChanged(long streamId) {

        if (view != null && streamId > 0
                && view.getAppSlot() != AppSlot.Main
                && (streamId == currentStreamId || streamId == courseService.getSelfUid())) {

            mainSwitched = true;
            if (view != null) {
                view.onMainSet();
            }

            if (streamId == currentStreamId && !view.isVisible()) {
                refreshView();
            }
            // When the local user becomes main in portrait, the Control app is also told to leave
            // full view.
            if (streamId == courseService.getSelfUid() && screenOrientation == ScreenOrientation.Portrait) {
                EventBus.getDefault().post(new OnAppViewFullChangeEvent(AppType.Control, AppSlot.Control, false));
            }

            EventBus.getDefault().post(new ChangeMainDisplayEvent(view.getAppType()));
        } else if (mainSwitched && streamId <= 0) {
            mainSwitched = false;
            restoreMainDisplay();
        }
    }

    /**
     * When class turns On, a deferred start is replayed by switching to the first stream that is
     * neither main nor self. If the main uid isn't positive yet, streamPending stays set for the
     * next On event. Any other state clears the pane.
     */
    public void onEventMainThread(OnClassStateChangedEvent event) {
        if (event.getState() == ClassState.On) {
            long mainId = courseService.getMainUid();
            if (streamPending && mainId > 0) {
                streamPending = false;
                List<Long> streamIds = mediaService.getStreamIds();
                for (long id : streamIds) {
                    if (id != mainId && id != courseService.getSelfUid()) {
                        switchStream(id);
                        break;
                    }
                }
            }
        } else {
            switchStream(0);
        }
    }

    /**
     * Main and self streams are ignored. While class is off, only streamPending is recorded. An
     * active main pane that is hidden in portrait gets the stream bound directly with a false flag
     * and loses mainActive; any other case goes through switchStream. Exceptions are logged and
     * not rethrown.
     */
    @Override
    protected void onVideoStreamStart(long streamId) {
        if (previewActive) return;
        long mainUid = courseService.getMainUid();
        try {
            if (streamId != mainUid
                    && streamId != courseService.getSelfUid()) {
                if (courseService.isClassOn()) {
                    if (mainActive && !view.isVisible()
                            && view.getScreenOrientation() == ScreenOrientation.Portrait) {
                        mainActive = false;
                        this.view.setStream(streamId, false);
                    } else {
                        switchStream(streamId);
                    }
                } else {
                    streamPending = true;
                }
            }
        } catch (Exception e) {
            CLog.error(TAG,"onVideoStreamStart error"+e.getMessage());
        }

    }

    /**
     * Runs after the base update. It returns when nameAvatars is null or the main uid is 0.
     */
    @Override
    protected void onAvailableStreamsChanged() {
        super.onAvailableStreamsChanged();
        if (nameAvatars == null) {
            return;
        }
        long mainId = courseService.getMainUid();
        if (mainId == 0) {
            return;
        }
        long studentId = 0;


        long selfId = courseService.getSelfUid();
        // Keys are parsed with Long.parseLong, so a non-numeric key throws. The last qualifying
        // key in the map's iteration order wins. For example, with keys main 1, self 2 and 5, the
        // pane switches to 5. With no qualifier and a stream showing, the pane clears to 0.
        for (String id : nameAvatars.keySet()) {
            long streamId = Long.parseLong(id);
            if (streamId != mainId && streamId != selfId && streamId > 0) {
                studentId = streamId;
            }
        }
        if (studentId > 0) {
            switchToStudent(studentId);
        } else if (currentStreamId > 0) {
            switchStream(0);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Elapsed-time ticker held through WeakEventHandler. startTime of -1 means not started, and
     * reset clears it along with any queued tick. It stops once the owner is gone or the view is
     * null.
     */
    private static class MyEventHandler extends WeakEventHandler<StudentCameraPresenter> {
        private static final int MSG_UPDATE_TIME = 104;

        private long startTime = -1;

        public void reset() {
            startTime = -1;
            removeMessages(MSG_UPDATE_TIME);
        }

        public void updateTime() {
            StudentCameraPresenter presenter = getOwner();
            if (presenter == null) {
                return;
            }
            // The first tick fixes the start; a tick 65000 ms later formats a duration of 65000.
            if (startTime < 0) {
                startTime = System.currentTimeMillis();
            }
            long duration = System.currentTimeMillis() - startTime;
            String timeString = TimeUtils.formatElapsedTime(duration);
            if (presenter.view != null) {
                presenter.view.setTime(timeString);
                // Removing first keeps at most one MSG_UPDATE_TIME queued, with ticks every 300
                // ms.
                removeMessages(MSG_UPDATE_TIME);
                sendEmptyMessageDelayed(MSG_UPDATE_TIME, 300);
            }
        }

        @Override
        public void handleEvent(StudentCameraPresenter owner, int msg) {
            switch (msg) {
                case MSG_UPDATE_TIME:
                    updateTime();
                    break;
            }
        }
    }

    /**
     * Any id of 0 or less also drops mainActive, so clearing the pane never leaves it marked as
     * the main display.
     */
    @Override
    public void switchStream(long streamId) {
        if (streamId <= 0) {
            mainActive = false;
        }
        super.switchStream(streamId);
    }

    /**
     * With focus, the pane clears and the view drops its stream. Without focus, a stop of the main
     * stream is ignored. If the main uid is positive and streams remain, a single leftover that is
     * main or the stopped one resumes the pane. Otherwise the first unused stream that is neither
     * main nor stopped is chosen, or nothing changes. An empty list or unknown main resumes too.
     */
    @Override
    protected void onVideoStreamStop(long streamId, boolean focus) {
        if (focus) {
            switchStream(0);
            if (view != null) {
                view.clearStream();
            }
        } else {
            long mainId = courseService.getMainUid();
            if (mainId == streamId) {
                return;
            }
            List<Long> streamIds = mediaService.getStreamIds();
            if (streamIds.size() > 0 && mainId > 0) {
                if ((streamIds.size() == 1
                        && (streamIds.get(0) == mainId || streamIds.get(0) == streamId))) {
                    resumeCamera();
                    return;
                }

                for (long id : streamIds) {
                    if (!mediaService.isStreamInUse(id)
                            && id != mainId && id != streamId) {
                        switchStream(id);
                        break;
                    }
                }
            } else {
                resumeCamera();
            }
        }
    }
}
