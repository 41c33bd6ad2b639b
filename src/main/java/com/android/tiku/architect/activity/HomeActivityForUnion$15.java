/*
 * Decides whether the home screen shows a countdown to an activity's end time or the no-course
 * layout. A null result, a failed request, an unparseable end time or an end time not in the
 * future all lead to showNoCourseLayout. Otherwise the middle advert replaces the exercise summary
 * and counts down to the end.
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

class HomeActivityForUnion$15 implements IBaseLoadHandler {

    final HomeActivityForUnion activity;

    HomeActivityForUnion$15(HomeActivityForUnion activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object data) {
        if (data == null) {
            this.activity.showNoCourseLayout();
        } else {

            ActTime actTime = (ActTime) data;
            Date nowDate = Calendar.getInstance().getTime();
            // Takes the locale date format and replaces its pattern. The HH field is the 24-hour
            // clock, matching end times such as 15:00.
            SimpleDateFormat fmt = (SimpleDateFormat) DateFormat.getDateFormat(this.activity);
            fmt.applyPattern("yyyy-MM-dd HH:mm:ss");
            try {
                Date endDate = fmt.parse(actTime.getEndTime());
                endDate.getTime();
                // The difference is in milliseconds: an end time two hours after now gives
                // 7,200,000, which goes to the countdown, and zero or less means the activity is
                // over.
                long deltaTime = endDate.getTime() - nowDate.getTime();
                if (deltaTime <= 0L) {
                    this.activity.showNoCourseLayout();
                } else {
                    // courseLoading stays true after this, and the drawer toggle then skips
                    // loadBoxInfo when the box changes.
                    this.activity.courseLoading = true;
                    this.activity.mLlytMiddleAdvert.setVisibility(View.VISIBLE);
                    this.activity.mLlytExerciseInfo.setVisibility(View.GONE);
                    this.activity.mDivider1.setVisibility(View.GONE);
                    this.activity.mCountDownView.setOnCountdownEndListener(new HomeActivityForUnion$15$1(this));
                    this.activity.mCountDownView.start(deltaTime);
                    // The advert and both paper images share the activity's itemClickListener.
                    this.activity.mRlytMiddleAdvert.setOnClickListener(this.activity.itemClickListener);
                    this.activity.mIvRealPaper.setOnClickListener(this.activity.itemClickListener);
                    this.activity.mIvSimulPaper.setOnClickListener(this.activity.itemClickListener);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                this.activity.showNoCourseLayout();
            }


        }
    }

    @Override
    public void onDataFail(DataFailType failType) {
        this.activity.showNoCourseLayout();
    }
}
