/*
 * Drives the teacher camera pane, which only ever shows the main uid's stream. A stream start
 * before class begins is deferred through classStartPending and replayed when class turns On.
 * Class ending, a HideTeacherCamearViewEvent or the main stream stopping clears the pane to stream
 * 0. Main-stream start and stop are announced on the EventBus as ShowVideoEvent and
 * StopVideoEvent.
 */
package com.zaltenex.edu.app.camera.view;

import android.text.TextUtils;

import com.zaltenex.edu.AppId;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.camera.message.HideTeacherCamearViewEvent;
import com.zaltenex.edu.app.camera.message.ShowVideoEvent;
import com.zaltenex.edu.app.camera.message.StopVideoEvent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeacherCameraPresenter extends CameraPresenter {

    private static final String TAG = "TeacherCameraPresenter";

    private CourseService courseService;
    /**
     * When true, a main-stream start enables video for that stream and a stop disables it and
     * resets the flag.
     */
    private boolean videoPending = false;
    /**
     * Set by any stream start while class is off; cleared on the next On event once the main uid
     * is positive.
     */
    private boolean classStartPending = false;

    public TeacherCameraPresenter(MediaService mediaService, CourseService courseService, SuiteService suiteService) {
        super(mediaService, suiteService);
        this.courseService = courseService;
    }

    @Override
    protected void onVideoStreamStop(long streamId, boolean focus) {
        long mainId = courseService.getMainUid();
        if (mainId == streamId) {
            //onStopVideo
            switchStream(0);
            EventBus.getDefault().post(new StopVideoEvent(true));
            if (videoPending) {
                mediaService.setVideoEnabled(streamId, false);
                videoPending = false;
            }

            if (view != null) {
                view.setVideoSize(0, 0);
                if (focus){
                    view.clearStream();
                }
            }
        }
    }

    /**
     * The id is stored first so refreshView and the name lookup see it. In landscape, when neither
     * presenter nor view holds the main slot, main isn't forced and appId is DEFAULT, the pane
     * requests main display and marks hiddenByLandscape instead of refreshing. Name and avatar
     * come from "name,avatar" text.
     */
    @Override
    public void switchStream(long streamId) {
        currentStreamId = streamId;

        if (!isMainSlot()
                && screenOrientation == ScreenOrientation.Landscape
                && view.getAppSlot() != AppSlot.Main
                && !forceMain
                && appId == AppId.DEFAULT) {
            setMainDisplay(true);
            hiddenByLandscape = true;
        } else {
            refreshView();
            if (currentStreamId > 0 && nameAvatars != null) {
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
        }
    }

    /**
     * The class check comes before the id check, so any start while class is off sets the pending
     * flag.
     */
    @Override
    protected void onVideoStreamStart(long streamId) {
        if (!courseService.isClassOn()) {
            classStartPending = true;
            return;
        }
        long mainId = courseService.getMainUid();
        if (mainId > 0 && mainId == streamId) {
            switchStream(streamId);
            EventBus.getDefault().post(new ShowVideoEvent(true));
            if (videoPending) {
                mediaService.setVideoEnabled(streamId, true);
            }
        }
    }

    /**
     * 收到课堂开始结束通知
     */
    public void onEventMainThread(OnClassStateChangedEvent event) {
        if (event.getState() == ClassState.On) {
            long mainId = courseService.getMainUid();
            // The flag is cleared even when the main uid is missing from the stream list, so the
            // replay happens at most once.
            if (classStartPending && mainId > 0) {
                classStartPending = false;
                List<Long> streamIds = mediaService.getStreamIds();
                for (long id : streamIds) {
                    if (id == mainId) {
                        switchStream(id);
                        EventBus.getDefault().post(new ShowVideoEvent(true));
                        break;
                    }
                }
            }
        } else {
            switchStream(0);
        }
    }

    public void onEventMainThread(HideTeacherCamearViewEvent e) {

        switchStream(0);
    }
}
