/*
 * Binds the seven TextViews of a HomeExcellentCourseAdapter.ViewHolder from a course row and
 * clears them again. bind looks each view up by resource id through the ButterKnife Finder and
 * casts it into the matching holder field. unbind nulls the same seven fields. ButterKnife.bind,
 * called in the holder's constructor, runs bind, so the fields are filled before getView reads
 * them.
 */
package com.android.tiku.architect.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HomeExcellentCourseAdapter$ViewHolder$$ViewBinder<T extends HomeExcellentCourseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout that lacks any of these ids fails here
   * instead of leaving a field null. The quoted field name is the label used in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_frg_item_excellent_course_name, "field 'homeFrgItemExcellentCourseName'");
    target.homeFrgItemExcellentCourseName = finder.castView(view, R.id.home_frg_item_excellent_course_name, "field 'homeFrgItemExcellentCourseName'");
    view = finder.findRequiredView(source, R.id.tv_home_excellent_course_lable, "field 'tvHomeExcellentCourseLable'");
    target.tvHomeExcellentCourseLable = finder.castView(view, R.id.tv_home_excellent_course_lable, "field 'tvHomeExcellentCourseLable'");
    view = finder.findRequiredView(source, R.id.tv_home_excellent_course_time, "field 'tvHomeExcellentCourseTime'");
    target.tvHomeExcellentCourseTime = finder.castView(view, R.id.tv_home_excellent_course_time, "field 'tvHomeExcellentCourseTime'");
    view = finder.findRequiredView(source, R.id.tv_home_excellent_course_teacher_name, "field 'tvHomeExcellentCourseTeacherName'");
    target.tvHomeExcellentCourseTeacherName = finder.castView(view, R.id.tv_home_excellent_course_teacher_name, "field 'tvHomeExcellentCourseTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_home_excellent_course_price_new, "field 'tvHomeExcellentCoursePriceNew'");
    target.tvHomeExcellentCoursePriceNew = finder.castView(view, R.id.tv_home_excellent_course_price_new, "field 'tvHomeExcellentCoursePriceNew'");
    view = finder.findRequiredView(source, R.id.tv_home_excellent_course_price_old, "field 'tvHomeExcellentCoursePriceOld'");
    target.tvHomeExcellentCoursePriceOld = finder.castView(view, R.id.tv_home_excellent_course_price_old, "field 'tvHomeExcellentCoursePriceOld'");
    // This id and field name must stay in step with the @Bind annotation on the holder field of
    // the same name, since both sides refer to them exactly as spelled.
    view = finder.findRequiredView(source, R.id.tv_home_excellent_idoneityPersons, "field 'tvHomeExcellectCourseIdoneityPersons'");
    target.tvHomeExcellectCourseIdoneityPersons = finder.castView(view, R.id.tv_home_excellent_idoneityPersons, "field 'tvHomeExcellectCourseIdoneityPersons'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views. bind must run again
   * before the fields are read.
   */
  @Override public void unbind(T target) {
    target.homeFrgItemExcellentCourseName = null;
    target.tvHomeExcellentCourseLable = null;
    target.tvHomeExcellentCourseTime = null;
    target.tvHomeExcellentCourseTeacherName = null;
    target.tvHomeExcellentCoursePriceNew = null;
    target.tvHomeExcellentCoursePriceOld = null;
    target.tvHomeExcellectCourseIdoneityPersons = null;
  }
}
