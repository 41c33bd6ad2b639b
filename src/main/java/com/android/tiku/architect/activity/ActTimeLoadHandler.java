/*
 * Turns a loaded ActTime into the home screen's course-countdown state. A null result, a failed
 * load, an unparsable end time or an end time not after the current time each lead to
 * activity.showNoCourseLayout(). Otherwise it counts down the remaining milliseconds in
 * mCountDownView and sets mCourseLoading, which CourseDrawerToggle reads when the course changes.
 * CountdownEndListener switches to the same no-course layout when the countdown finishes.
 */
package com.android.tiku.architect.activity;

import android.text.format.DateFormat;
import android.view.View;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.ActTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class ActTimeLoadHandler implements IBaseLoadHandler {
    final HomeActivity_ activity;

    ActTimeLoadHandler(HomeActivity_ activity) {
        this.activity = activity;
    }

    /**
     * HH is the 24-hour field, so an end time such as 15:00:00 fits this pattern.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void onDataBack(Object obj) {
        if (obj == null) {
            activity.showNoCourseLayout();
        } else {
            ActTime actTime = (ActTime) obj;
            Date nowDate = Calendar.getInstance().getTime();
            // Starts from the locale's date format for the activity and then replaces its pattern
            // with PATTERN, so the end time is parsed by PATTERN rather than by the locale's own
            // pattern.
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getDateFormat(activity);
            simpleDateFormat.applyPattern(PATTERN);
            try {
                Date endTime = simpleDateFormat.parse(actTime.getEndTime());
                long startTime = endTime.getTime();
                long realEndTime = endTime.getTime();
                long realStartTime = nowDate.getTime();
                // Remaining milliseconds until the end time: an end time 90 seconds after now
                // gives 90000, which start() below counts down from.
                long leftTime = realEndTime - realStartTime;
                if (leftTime <= 0L) {
                    activity.showNoCourseLayout();
                } else {
                    // CourseDrawerToggle reads this flag. While it is true, a course switch skips
                    // loadBoxDetail and expects one pending request instead of two.
                    activity.mCourseLoading = true;
                    activity.mLlytMiddleAdvert.setVisibility(View.VISIBLE);
                    activity.mLlytExerciseInfo.setVisibility(View.GONE);
                    activity.mDivider1.setVisibility(View.GONE);
                    activity.mCountDownView.setOnCountdownEndListener(new CountdownEndListener(this));
                    activity.mCountDownView.start(leftTime);
                    activity.mRlytMiddleAdvert.setOnClickListener(activity.mClickListener);
                    activity.mIvRealPaper.setOnClickListener(activity.mClickListener);
                    activity.mIvSimulPaper.setOnClickListener(activity.mClickListener);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                activity.showNoCourseLayout();
            }

        }
    }

    @Override
    public void onDataFail(DataFailType type) {
        activity.showNoCourseLayout();
    }
}
