/*
 * Opens the course tapped in the excellent-course list according to its type. Type 1 goes to the
 * course detail screen, type 2 opens the course url in an external app, and any other type does
 * nothing.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.android.tiku.architect.model.ExcellentCourse;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.google.common.base.Strings;

class HomeActivity_$3 implements AdapterView.OnItemClickListener {
    final HomeActivity_ activity;

    HomeActivity_$3(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ExcellentCourse excellentCourse = (ExcellentCourse) this.activity.excellentCourses.get(position);
        if (excellentCourse.type == 1) {
            // isFree is an int; only the value 1 is passed as true, so 0 or 2 both give false.
            ActUtils.toCourseDetail(this.activity, false, excellentCourse.courseId, excellentCourse.isFree == 1);
        } else if (excellentCourse.type != 2) {
        } else {
            // A type 2 course without a url shows a toast and returns before any intent is built.
            if (Strings.isNullOrEmpty(excellentCourse.url)) {
                ToastUtils.show(this.activity, "暂无套餐课程额...");
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(excellentCourse.url));
            intent.addFlags(268435456);
            this.activity.startActivity(intent);
        }
    }
}
