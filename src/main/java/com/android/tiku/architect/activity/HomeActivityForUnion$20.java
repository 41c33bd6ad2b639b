/*
 * Loads the related-course list and fills the horizontal course view on the home screen. Every
 * outcome calls access$5100 with either 8 or 0.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.adapter.RelativeCourseAdapter;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.CourseList;

class HomeActivityForUnion$20 implements IBaseLoadHandler {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$20(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onDataBack(Object obj) {
        // A null result goes through onDataFail, so it is handled the same way as a failed load.
        if (obj == null) {
            onDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        CourseList courseList = (CourseList) obj;
        // A missing or empty course list passes 8 and installs no adapter, so the view keeps any
        // adapter it had before.
        if (courseList.course == null || courseList.course.size() <= 0) {
            HomeActivityForUnion.access$5100(this.homeActivity, 8);
            return;
        }
        // 0 is passed before the adapter is set. The adapter receives the course list from the
        // response itself.
        HomeActivityForUnion.access$5100(this.homeActivity, 0);
        this.homeActivity.hgvHomeRelativeCourse.setAdapter(new RelativeCourseAdapter(this.homeActivity, courseList.course));
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        HomeActivityForUnion.access$5100(this.homeActivity, 8);
    }
}
