/*
 * Backs the title bar with the course and suite services. Its getters and setters read or write
 * course state directly, with chat mapped to the course's audio flag and camera mapped to its
 * video flag. Between start and stop it registers a course listener and a suite listener with the
 * services. Online-count changes refresh the title. Suite events about the teacher camera, app use
 * or login refresh the setting button. Camera changes and setting availability both consult the
 * suite's app id.
 */
package com.zaltenex.liveclass.title;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakCourseListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;

public class TitlePresenter implements TitleContract.Presenter {
    private TitleContract.View view;
    private CourseService courseService;
    private SuiteService suiteService;

    /**
     * Both listeners get this presenter as target at construction; start sets it again because
     * stop clears it and the same instances are reused.
     */
    private WeakCourseListener courseListener = new MyCourseListener().attach(this);
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);

    public TitlePresenter(TitleContract.View view, CourseService courseService, SuiteService suiteService) {
        CLog.info("LC:TitlePresenter", "new");
        this.view = view;
        this.view.setPresenter(this);
        this.courseService = courseService;
        this.suiteService = suiteService;
    }

    @Override
    public void start() {
        CLog.info("LC:TitlePresenter", "start");
        // The target is reattached before the listener is registered again, so a presenter
        // restarted after stop is again the target of its listeners.
        courseListener.attach(this);
        courseService.addListener(courseListener);
        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);
    }

    @Override
    public void stop() {
        CLog.info("LC:TitlePresenter", "end");
        // Each listener is removed from its service before its target is cleared, the reverse of
        // the order used in start.
        courseService.removeListener(courseListener);
        courseListener.detach();
        suiteService.removeListener(suiteListener);
        suiteListener.clearTarget();
    }

    @Override
    public String getClassName() {
        return courseService.getClassName();
    }

    @Override
    public int getOnlineCount() {
        return courseService.getOnlineCount();
    }

    @Override
    public boolean isChatEnabled() {
        return courseService.isAudioEnabled();
    }

    @Override
    public void setChatEnabled(boolean enabled) {
        courseService.setAudioEnabled(enabled);
    }

    @Override
    public boolean isCameraOn() {
        return courseService.isVideoEnabled();
    }

    @Override
    public void setCameraOn(boolean on) {
        // If getAppId throws, the stack trace is printed and the check below runs with -1.
        int appId = -1;
        try {
            appId = suiteService.getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // camera control is not offered for this app id
        if (appId != AppId.NO_CAMERA) {
            courseService.setVideoEnabled(on);
        }
    }

    @Override
    public boolean isSettingAvailable() {
        // As in setCameraOn, a failed lookup leaves -1 for the comparison below.
        int appId = -1;
        try {
            appId = suiteService.getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The setting button is offered only when the app id allows camera control and the
        // teacher's camera is on.
        if (appId == AppId.NO_CAMERA) {
            return false;
        }
        return suiteService.isTeacherCameraOn();
    }

    /**
     * Static, so it keeps no implicit reference to a presenter; each callback receives the target
     * and casts it to TitlePresenter.
     */
    private static class MyCourseListener extends WeakCourseListener {
        @Override
        public void onOnlineCountChanged(Object target, int onlineCount) {
            onCourseCountChanged((TitlePresenter) target, onlineCount);
        }

        public void onCourseCountChanged(TitlePresenter presenter, int onlineCount) {
            // The count itself is not passed on; updateTitle reads it again from the course
            // service.
            presenter.onOnlineCountUpdated(onlineCount);
        }
    }

    /**
     * Each of the four suite callbacks is routed to a handler that refreshes the setting button's
     * visibility.
     */
    private static class MySuiteListener extends WeakSuiteListener {
        @Override
        public void onTeacherCameraOn(Object target) {
            onSuiteUpdated((TitlePresenter) target);
        }

        @Override
        public void onTeachingAppUse(Object target, int appId) {
            onAppIdChanged((TitlePresenter) target, appId);
        }

        @Override
        public void onTeacherCameraOff(Object target) {
            onSuiteRefreshed((TitlePresenter) target);
        }

        @Override
        public void onLoginResp(Object target, int state) {
            onCameraStateChanged((TitlePresenter) target, state);
        }

        public void onCameraStateChanged(TitlePresenter presenter, int state) {
            // Only a login response with state 0 triggers a refresh; other states are ignored.
            if (state == 0) {
                presenter.view.updateSettingVisibility();
            }
        }

        public void onAppIdChanged(TitlePresenter presenter, int appId) {
            presenter.view.updateSettingVisibility();
            // A switch to AppId.NO_CAMERA also closes an open setting popup, since camera control
            // is not offered for that app.
            if (appId == AppId.NO_CAMERA) {
                presenter.view.dismissSettingPopup();
            }
        }

        public void onSuiteUpdated(TitlePresenter presenter) {
            presenter.view.updateSettingVisibility();
        }

        public void onSuiteRefreshed(TitlePresenter presenter) {
            presenter.view.updateSettingVisibility();
        }
    }

    private void onOnlineCountUpdated(int onlineCount) {
        CLog.debug("LC:TitlePresenter", "onOnlineCountUpdate " + onlineCount);
        view.updateTitle();
    }
}
