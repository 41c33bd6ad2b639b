/*
 * Connects the views of the excellent-course screen to the fields of an ExcellentCourseActivity
 * when ButterKnife.bind runs in its onCreate. bind finds five views by id and casts each one into
 * its field, and unbind clears them again.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class ExcellentCourseActivity$$ViewBinder<T extends ExcellentCourseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes binding fail, with the
   * field named in the message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    target.tvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.tv_course_select, "field 'tvCourseSelect'");
    target.tvCourseSelect = finder.castView(view, R.id.tv_course_select, "field 'tvCourseSelect'");
    view = finder.findRequiredView(source, R.id.lv_course_list, "field 'lvCourseList'");
    target.lvCourseList = finder.castView(view, R.id.lv_course_list, "field 'lvCourseList'");
  }

  /**
   * Clears each bound field so the activity no longer refers to its views.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.tvMiddleTitle = null;
    target.btnTitleRight = null;
    target.tvCourseSelect = null;
    target.lvCourseList = null;
  }
}
