/*
 * Shows a course status card with three states: in progress, ended, or not started with a live
 * countdown. setCourseData picks the state from the current time. The not-started state starts
 * updateCountdown, which reschedules itself every second on a main-looper Handler until the start
 * time passes, then re-applies the data. hideView and destroy cancel the countdown, and showView
 * re-applies the stored data. onCreateView must run before setCourseData or the show and hide
 * methods, since it looks up the child views they use.
 */
package com.zaltenex.edu.app.course;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.ghost.utils.TimeUtils;

public class CourseView extends AppView implements CourseContract.View {

    private static final String TAG = "LC:CourseView";
    private static final int MSG_REFRESH_COUNTDOWN = 100;

    private CourseContract.Presenter presenter;

    private View displayView;
    private ImageView statusIcon;
    private TextView descText;
    private TextView timeText;
    private ImageView courseBgIcon;

    private CourseData courseData;

    /**
     * Bound to the main looper so countdown ticks update the text views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_COUNTDOWN:
                    updateCountdown();
                    break;
            }
        }
    };

    public CourseView(Context context) {
        super(context);
    }

    private boolean isDisplayVisible() {
        return displayView.getVisibility() == View.VISIBLE;
    }

    private void hideDisplay() {
        displayView.setVisibility(GONE);
    }

    private void showDisplay() {
        displayView.setVisibility(VISIBLE);
    }

    private void cancelCountdown() {
        handler.removeMessages(MSG_REFRESH_COUNTDOWN);
    }

    /**
     * For example, a start 90000 ms ahead shows formatRemainingTime(90000) and schedules the next
     * tick in 1000 ms. Once the start is reached, the countdown stops and setCourseData moves the
     * card to its next state.
     */
    private void updateCountdown() {
        long current = System.currentTimeMillis();
        if (courseData == null || courseData.startTime <= current) {
            cancelCountdown();
            if (courseData != null) setCourseData(courseData);
            return;
        }
        long duration = courseData.startTime - current;
        timeText.setText("距离上课还有 " + TimeUtils.formatRemainingTime(duration));
        handler.sendEmptyMessageDelayed(MSG_REFRESH_COUNTDOWN, 1000);
    }

    /**
     * Also stops the countdown so no tick runs while the card is hidden.
     */
    @Override
    public void hideView() {
        hideDisplay();
        updateLayout(false, false, false);
        setShowing(false);
        cancelCountdown();
    }

    @Override
    public void showView() {
        showDisplay();
        updateLayout(false, false, false);
        setShowing(true);
        // Re-applies the stored data, which restarts the countdown if the course hasn't started.
        setCourseData(courseData);
    }

    @Override
    public void destroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        cancelCountdown();
    }

    @Override
    public void onCreateView(Context context) {
        setAppType(AppType.Course);
        CLog.debug(TAG, "onCreateView");

        View view = LayoutInflater.from(context).inflate(R.layout.lc_app_course, this, true);
        displayView = view.findViewById(R.id.lc_app_course_display);
        displayView.setClickable(false);
        statusIcon = (ImageView) view.findViewById(R.id.lc_status_iv);
        descText = (TextView) view.findViewById(R.id.lc_desc_tv);
        timeText = (TextView) view.findViewById(R.id.lc_time_tv);
        courseBgIcon = (ImageView) view.findViewById(R.id.lc_course_bg_iv);
    }

    /**
     * attachView may call showView right away, so onCreateView must already have run.
     */
    @Override
    public void setPresenter(CourseContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    /**
     * Null data is only stored and leaves the card as it was.
     */
    @Override
    public void setCourseData(CourseData courseData) {
        this.courseData = courseData;
        if (courseData != null) {
            // Time text and background are hidden first so only the branch that needs them shows
            // them.
            timeText.setVisibility(GONE);
            long current = System.currentTimeMillis();
            courseBgIcon.setVisibility(GONE);
            if (courseData.startTime <= current
                    && courseData.endTime >= current) {
                //直播中
                descText.setText("老师正在筹备，请稍等");
                statusIcon.setImageResource(R.drawable.lc_course_beging_icon);
            } else if (courseData.endTime < current
                    || courseData.startTime > current + 60 * 60 * 1000) {
                //直播已结束
                descText.setText("直播已结束");
                statusIcon.setImageResource(R.drawable.lc_course_end_icon);
                courseBgIcon.setVisibility(VISIBLE);
            } else {
                //直播未开始
                descText.setText("直播暂未开始");
                statusIcon.setImageResource(R.drawable.lc_course_no_icon);
                timeText.setVisibility(VISIBLE);
                courseBgIcon.setVisibility(VISIBLE);
                updateCountdown();
            }
        }
    }

}
