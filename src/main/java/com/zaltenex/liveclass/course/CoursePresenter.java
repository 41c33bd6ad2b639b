/*
 * Drives the course screen from suite events and a delayed timer. start binds a weakly held suite
 * listener and a weak handler to this presenter and shows the initial state, and stop undoes both.
 * The app id selects between two display paths: for "edu24olapp" the view loads CourseService URLs
 * for before, during and after class, while other ids show a welcome screen and, five seconds
 * later, the course info page, unless class begins first and cancels that timer.
 */
package com.zaltenex.liveclass.course;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.LiveClassLauncher;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;

public class CoursePresenter implements CourseContract.Presenter {

    private CourseContract.View view;
    private LiveClassLauncher launcher;
    private CourseService courseService;
    private SuiteService suiteService;

    private EventHandler eventHandler = new EventHandler();
    private MySuiteListener suiteListener = new MySuiteListener();

    public CoursePresenter(CourseContract.View view, LiveClassLauncher launcher, CourseService courseService, SuiteService suiteService) {
        this.view = view;
        // Hands itself to the view at construction, so the view can call getCourseName before
        // start runs.
        this.view.setPresenter(this);
        this.launcher = launcher;
        this.courseService = courseService;
        this.suiteService = suiteService;
    }

    // BasePresenter
    @Override
    public void start() {
        // The target must be set before registering; otherwise events delivered right after
        // addListener are dropped.
        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);
        eventHandler.attach(this);
        showInitialState();
    }

    // BasePresenter
    @Override
    public void stop() {
        // Disabling the target before removing the listener means any callback still in flight is
        // ignored.
        suiteListener.clearTarget();
        suiteService.removeListener(suiteListener);
        eventHandler.detach();
    }

    private void showInitialState() {
        // compareTo is nonzero exactly when the id differs from "edu24olapp". For that id, the
        // before-class URL is shown and no timer is scheduled.
        if (launcher.getAppId().compareTo("edu24olapp") != 0) {
            view.showWelcome();
            // After 5000 ms, EventHandler receives CMD_START_CLASS and calls showCourseInfo,
            // unless showLiveStart or cancelWaiting removes the message first.
            eventHandler.sendEmptyMessageDelayed(EventHandler.CMD_START_CLASS, 5000);
        } else {
            view.showTeacherName(courseService.getBeforeClassUrl());
        }
    }

    private void showCourseInfo() {
        if (launcher.getAppId().compareTo("edu24olapp") != 0) {
            view.showTitle(courseService.getCourseInfoUrl());
        }
    }

    private void showLiveStart() {
        // Cancels a still-pending course info load so it cannot replace the live screen after
        // class begins.
        eventHandler.removeMessages(EventHandler.CMD_START_CLASS);
        view.clearScreen();
        if (launcher.getAppId().compareTo("edu24olapp") != 0) {
            view.showStartClass();
        } else {
            view.showTeacherName(courseService.getInClassUrl());
        }
    }

    private void showLiveEnd() {
        if (launcher.getAppId().compareTo("edu24olapp") != 0) {
            view.showEndClass();
        } else {
            view.showTeacherName(courseService.getAfterClassUrl());
        }
    }

    /**
     * Returns to the welcome screen and drops the pending timer, so showCourseInfo will not fire.
     */
    public void cancelWaiting() {
        view.showWelcome();
        eventHandler.removeMessages(EventHandler.CMD_START_CLASS);
    }

    // CourseContract.Presenter
    @Override
    public String getCourseName() {
        return courseService.getCourseName();
    }

    private static class EventHandler extends WeakEventHandler<CoursePresenter> {

        /**
         * Message code shared by the scheduling and removal calls above; these must use the same
         * value.
         */
        private static final int CMD_START_CLASS = 102;

        @Override
        public void onMessage(CoursePresenter ref, int msg) {
            // Codes other than CMD_START_CLASS are ignored.
            switch (msg) {
                case CMD_START_CLASS:
                    ref.showCourseInfo();
                    break;
            }
        }

    }

    private static class MySuiteListener extends WeakSuiteListener<CoursePresenter> {

        @Override
        public void onLoginResp(CoursePresenter target, int connected) {
            // The login code is passed on under the name connected.
            handleTeacherState(target, connected);
        }

        public void handleTeacherState(CoursePresenter presenter, int connected) {
            // Starts the live view only on code 0 with a positive teacher uid. For example, code 0
            // with uid 57 shows the live start, while code 0 with uid 0 or any nonzero code does
            // nothing.
            if (connected == 0 && presenter.suiteService.getTeacherUid() > 0) {
                presenter.showLiveStart();
            }
        }

        @Override
        public void onClassBegin(CoursePresenter target, int targetUid) {
            // The int argument is not used by handleLiveStart, and the screen switches on every
            // class-begin event.
            handleLiveStart(target, targetUid);
        }

        public void handleLiveStart(CoursePresenter presenter, int targetUid) {
            presenter.showLiveStart();
        }

        @Override
        public void onClassEnd(CoursePresenter target, int targetUid) {
            handleLiveEnd(target, targetUid);
        }

        public void handleLiveEnd(CoursePresenter presenter, int targetUid) {
            // The argument is ignored, and the view goes to the end-of-class state for the current
            // app id.
            presenter.showLiveEnd();
        }

    }

}
