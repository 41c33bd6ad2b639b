/*
 * Renders course states on a LiveClassActivity held through a weak reference. Each method is
 * skipped once the activity has been collected. Web content goes through loadWebPage, where
 * showTitle and showTeacherName differ only in the third flag, and status screens go through
 * showStatus or setStatusType.
 */
package com.zaltenex.liveclass.course;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;

public class CourseView implements CourseContract.View {

    /**
     * Weak, so the view never keeps the activity alive after it is gone.
     */
    private WeakReference<LiveClassActivity> activityRef;
    private CourseContract.Presenter presenter;

    public CourseView(LiveClassActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    // CourseContract.View
    @Override
    public void setPresenter(CourseContract.Presenter presenter) {
        // Must run before showWelcome, which dereferences presenter to get the course name.
        this.presenter = presenter;
    }

    // CourseContract.View
    @Override
    public void showWelcome() {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            // The displayed text is the course name with a fixed greeting appended.
            activity.showStatus(R.drawable.lc_channel_before_class, presenter.getCourseName() + "欢迎您");
        }
    }

    // CourseContract.View
    @Override
    public void showTitle(String name) {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            activity.loadWebPage(name, false, false);
        }
    }

    // CourseContract.View
    @Override
    public void clearScreen() {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            activity.hideWebPage();
        }
    }

    // CourseContract.View
    @Override
    public void showStartClass() {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            // Changes only the status image, leaving any current status text as it is, unlike
            // showStatus.
            activity.setStatusType(R.drawable.lc_channel_start_class);
        }
    }

    // CourseContract.View
    @Override
    public void showEndClass() {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            // Shows a fixed end-of-class message with its image.
            activity.showStatus(R.drawable.lc_channel_end_class, "下课咯");
        }
    }

    // CourseContract.View
    @Override
    public void showTeacherName(String name) {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            // Same page call as showTitle except that the third flag is true.
            activity.loadWebPage(name, false, true);
        }
    }

}
