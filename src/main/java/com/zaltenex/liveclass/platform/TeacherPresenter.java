/*
 * Decides how the teacher's video and the surrounding layout react to class, microphone, suite and
 * media events. The constructor hands itself to the view, start() registers four listeners and
 * stop() removes them, and each listener routes its callback back into this presenter. Most events
 * rerun one decision ladder twice, once for the camera toolbar and once for the video layout,
 * keyed on recording, mic mode 2, the VIDEO app id, teacher camera and course video. The teacher's
 * stream pair is remembered, so video starts only when that pair changes, after a reset or on a
 * network-state retry.
 */
package com.zaltenex.liveclass.platform;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakCourseListener;
import com.zaltenex.liveclass.common.WeakMediaListener;
import com.zaltenex.liveclass.common.WeakMicListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.norletix.video.MediaVideoMsg;

public class TeacherPresenter implements TeacherContract.Presenter {

  private TeacherContract.View view;
  private CourseService courseService;
  private MediaService mediaService;
  private SuiteService suiteService;
  private MicService micService;

  /**
   * Each listener is bound to this presenter when it is created and passes the presenter back to
   * its callbacks. The listeners are registered with the services only between start() and stop().
   */
  private WeakMediaListener mediaListener = new MyMediaListener().attach(this);
  private WeakCourseListener courseListener = new MyCourseListener().attach(this);
  private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);
  private WeakMicListener micListener = new MyMicListener().attach(this);

  // Video
  private long teacherStreamId;
  private long teacherSubStreamId;

  // Camera active
  private boolean cameraActive = false;

  public TeacherPresenter(TeacherContract.View view, CourseService courseService,
                          MediaService mediaService, SuiteService suiteService, MicService micService) {
    this.view = view;
    this.view.setPresenter(this);

    this.courseService = courseService;
    this.mediaService = mediaService;
    this.suiteService = suiteService;
    this.micService = micService;
  }

  @Override
  public void start() {
    CLog.info("LC:TeacherPresenter", "start");

    // Listen on all services
    mediaService.addListener(mediaListener);
    micService.addListener(micListener);
    suiteService.addListener(suiteListener);
    courseService.addListener(courseListener);
  }

  @Override
  public void stop() {
    CLog.info("LC:TeacherPresenter", "end");

    // Remove listener on all services
    mediaService.removeListener(mediaListener);
    micService.removeListener(micListener);
    suiteService.removeListener(suiteListener);
    courseService.removeListener(courseListener);
  }

  @Override
  public MediaService getMediaService() {
    // TeacherView attaches its VideoView to this service in onCreateView.
    return mediaService; // the view need media service
  }

  /**
   * While recording: mic mode 2 shows the toolbar, the VIDEO app hides it, and otherwise it shows
   * only if the teacher camera is on and course video is enabled. When not recording it is hidden.
   * For example, recording in mode 1 under another app with the camera on but video off leads to
   * hideCamera.
   */
  private void updateCameraState() {
    if (courseService.isRecording()) {
      if (micService.getMode() == 2) {
        showCamera();
      } else if (suiteService.getAppId() == AppId.VIDEO) {
        hideCamera();
      } else if (suiteService.isTeacherCameraOn() && courseService.isVideoEnabled()) {
        showCamera();
      } else {
        hideCamera();
      }
    } else {
      hideCamera();
    }
  }

  /**
   * Uses the same branches as updateCameraState: mode 2 gives the top-right tile, the VIDEO app
   * gives full screen, camera on with video enabled gives the centred tile, and any other case
   * stops playback.
   */
  private void updateTeacherView() {
    CLog.info("LC:TeacherPresenter", "updateTeacherView");
    if (courseService.isRecording()) {
      if (micService.getMode() == 2) {
        view.setRightTopLayout();
      } else if (suiteService.getAppId() == AppId.VIDEO) {
        view.setFullScreenLayout();
      } else if (suiteService.isTeacherCameraOn() && courseService.isVideoEnabled()) {
        view.setRightCenterLayout();
      } else {
        view.stopVideo();
      }
    } else {
      view.stopVideo();
    }
  }

  /**
   * Passes userGroupId as the stream id and streamId as the sub stream id. Nothing happens until a
   * teacher uid is known and a VIDEO stream is stored for it.
   */
  private void updateTeacherViewFromStoredStream() {
    CLog.info("LC:TeacherPresenter", "updateTeacherView from store stream id");
    // Try start with stored stream id
    int teacherUid = suiteService.getTeacherUid();
    if (teacherUid > 0) {
      MediaVideoMsg.VideoStreamInfo teacherVideoInfo = mediaService.findStreamInfo(AppId.VIDEO, teacherUid);
      if (teacherVideoInfo != null)
        updateTeacherViewFromStream(teacherUid, teacherVideoInfo.userGroupId, teacherVideoInfo.streamId);
    }
  }

  private void updateTeacherViewFromStream(int uid, long streamId, long subStreamId) {
    CLog.info("LC:TeacherPresenter", "updateTeacherView from given stream id");
    if (uid == suiteService.getTeacherUid()) {
      // Only a changed pair restarts video; for example, a stored (0, 0) and an arrival of (5, 9)
      // stores (5, 9) and tries to start, while a second (5, 9) is ignored.
      if (teacherStreamId != streamId || teacherSubStreamId != subStreamId) {
        teacherStreamId = streamId;
        teacherSubStreamId = subStreamId;
        tryStartTeacherCameraVideo();
      }
    }
  }

  private void tryStartTeacherCameraVideo() {
    CLog.info("LC:TeacherPresenter", "tryStartTeacherCameraVideo");
    // A sub stream id of 0 means no stream is known, so nothing is played.
    if (suiteService.getTeacherUid() > 0 && teacherSubStreamId > 0) {
      if (suiteService.getAppId() == AppId.VIDEO) {
        // Always show the teacher video for this app
        view.startVideo(teacherStreamId, teacherSubStreamId);
      } else if (courseService.isVideoEnabled()) {
        // Otherwise only when video is enabled
        view.startVideo(teacherStreamId, teacherSubStreamId);
      }
    }
  }

  /**
   * Synchronized check-and-set, so two concurrent callers cannot both see the old flag and toggle
   * the toolbar twice.
   */
  private synchronized void showCamera() {
    if (!cameraActive) {
      cameraActive = true;
      view.showToolbar();
    }
  }

  private synchronized void hideCamera() {
    if (cameraActive) {
      cameraActive = false;
      view.hideToolbar();
    }
  }

  private static class MyMicListener extends WeakMicListener<TeacherPresenter> {

    @Override
    public void onSelfModeChanged(TeacherPresenter presenter, int mode) {
      // Mode changes made while not recording are ignored here; handleLiveStart applies the mode
      // when the class begins.
      if (presenter.courseService.isRecording()) {
        presenter.updateCameraState();
        presenter.updateTeacherView();
        if (mode == 2) {
          presenter.view.showAvatar();
        } else {
          presenter.view.hideAvatar();
        }
      }
    }

  }

  private static class MySuiteListener extends WeakSuiteListener {

    @Override
    public void onClassEnd(Object source, int code) {
      handleLiveEnd((TeacherPresenter) source, code);
    }

    @Override
    public void onClassBegin(Object source, int teacherUid) {
      handleLiveStart((TeacherPresenter) source, teacherUid);
    }

    @Override
    public void onTeacherCameraOn(Object source) {
      handleEnter((TeacherPresenter) source);
    }

    @Override
    public void onTeachingAppUse(Object source, int state) {
      handleNetworkState((TeacherPresenter) source, state);
    }

    @Override
    public void onTeacherCameraOff(Object source) {
      handleExit((TeacherPresenter) source);
    }

    @Override
    public void onLoginResp(Object source, int teacherUid) {
      handleTeacherState((TeacherPresenter) source, teacherUid);
    }

    /**
     * The stored stream is tried after login, because a stream that arrived before the teacher uid
     * matched was dropped by updateTeacherViewFromStream.
     */
    public void handleTeacherState(TeacherPresenter presenter, int teacherUid) {
      presenter.updateCameraState();
      presenter.updateTeacherView();
      presenter.updateTeacherViewFromStoredStream();
    }

    public void handleLiveStart(TeacherPresenter presenter, int teacherUid) {
      presenter.updateCameraState();
      presenter.updateTeacherView();
      if (presenter.micService.getMode() == 2) {
        presenter.view.showAvatar();
      } else {
        presenter.view.hideAvatar();
      }
    }

    public void handleLiveEnd(TeacherPresenter presenter, int code) {
      presenter.updateCameraState();
      presenter.updateTeacherView();
      presenter.view.hideAvatar();
    }

    public void handleEnter(TeacherPresenter presenter) {
      presenter.updateCameraState();
      presenter.updateTeacherView();
    }

    public void handleExit(TeacherPresenter presenter) {
      presenter.updateCameraState();
      presenter.updateTeacherView();
      // Reset stream id
      presenter.teacherStreamId = 0;
      presenter.teacherSubStreamId = 0;
    }

    public void handleNetworkState(TeacherPresenter presenter, int state) {
      presenter.updateCameraState();
      presenter.updateTeacherView();
      // Retry start video
      if (presenter.suiteService.getAppId() == AppId.VIDEO && presenter.teacherSubStreamId > 0) {
        presenter.view.startVideo(presenter.teacherStreamId, presenter.teacherSubStreamId);
      }
    }

  }

  private static class MyCourseListener extends WeakCourseListener {

    @Override
    public void onVideoEnabledChanged(Object source, boolean isLive) {
      handleLiveChanged((TeacherPresenter) source, isLive);
    }

    public void handleLiveChanged(TeacherPresenter presenter, boolean isLive) {
      presenter.updateCameraState();
      presenter.updateTeacherView();
      // Outside the VIDEO app, tryStartTeacherCameraVideo needs video enabled, so a stream that
      // was already known while video was off starts here.
      if (isLive) {
        presenter.tryStartTeacherCameraVideo();
      }
    }

  }


  private static class MyMediaListener extends WeakMediaListener<TeacherPresenter> {

    @Override
    public void onVideoStreamArrive(TeacherPresenter presenter, long reserved1, long reserved2, long reserved3, int appId, int ssrc) {
      // ssrc serves as the user id and reserved1 and reserved2 as the stream and sub stream ids.
      // Streams of other app ids are ignored.
      if(appId == AppId.VIDEO){
        presenter.updateTeacherViewFromStream(ssrc, reserved1, reserved2);
      }
    }

  }

}
