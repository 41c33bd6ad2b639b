/*
 * Opens the detail screen for a tapped related course, after reporting Home_KK_Video to both
 * analytics services.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.tiku.architect.adapter.RelativeCourseAdapter;
import com.android.tiku.architect.model.CourseList;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.umeng.analytics.MobclickAgent;

class HomeActivityForUnion$3 implements AdapterView.OnItemClickListener {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$3(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MobclickAgent.onEvent(this.homeActivity, "Home_KK_Video");
        HiidoUtil.reportEvent(this.homeActivity, "Home_KK_Video");
        // The course is taken from the row's ViewHolder tag, not from the position, so it always
        // matches the row that was tapped. A row without that tag throws on the cast.
        CourseList.Course course = ((RelativeCourseAdapter.ViewHolder) view.getTag()).course;
        String courseId = course.course_id;
        // The last argument is true exactly when the course has no good_id, and that null good_id
        // is also passed through.
        ActUtils.openVideoDetailWithGood(this.homeActivity, false, courseId, course.good_id, course.good_id == null);
    }
}
