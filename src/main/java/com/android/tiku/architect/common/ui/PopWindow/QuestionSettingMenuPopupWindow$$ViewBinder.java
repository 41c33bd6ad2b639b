/*
 * Fills and clears the view fields of QuestionSettingMenuPopupWindow: bind looks up each id in the
 * source and assigns the view to the matching field of the target, and unbind sets the same fields
 * back to null. ButterKnife.bind on the window reaches this class through its name, so the fields
 * handled here must stay in step with the @Bind annotations in the window class.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class QuestionSettingMenuPopupWindow$$ViewBinder<T extends com.android.tiku.architect.common.ui.PopWindow.QuestionSettingMenuPopupWindow> implements ButterKnife.ViewBinder<T> {
  /**
   * Resolves every id against source; findRequiredView throws with the given field description
   * when an id is absent, so the inflated layout must contain all nineteen ids before any field is
   * usable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the declared field type, here FrameLayout, and reports
    // the same description if the view has a different type.
    view = finder.findRequiredView(source, R.id.fl_container, "field 'fl_container'");
    target.fl_container = finder.castView(view, R.id.fl_container, "field 'fl_container'");
    view = finder.findRequiredView(source, R.id.display_list_colloct, "field 'display_list_colloct'");
    target.display_list_colloct = finder.castView(view, R.id.display_list_colloct, "field 'display_list_colloct'");
    view = finder.findRequiredView(source, R.id.display_list_auto_switch, "field 'display_list_auto_switch'");
    target.display_list_auto_switch = finder.castView(view, R.id.display_list_auto_switch, "field 'display_list_auto_switch'");
    view = finder.findRequiredView(source, R.id.display_list_show_answer, "field 'display_list_show_answer'");
    target.display_list_show_answer = finder.castView(view, R.id.display_list_show_answer, "field 'display_list_show_answer'");
    view = finder.findRequiredView(source, R.id.display_list_size_small, "field 'display_list_size_small'");
    target.display_list_size_small = finder.castView(view, R.id.display_list_size_small, "field 'display_list_size_small'");
    view = finder.findRequiredView(source, R.id.display_list_size_normal, "field 'display_list_size_normal'");
    target.display_list_size_normal = finder.castView(view, R.id.display_list_size_normal, "field 'display_list_size_normal'");
    view = finder.findRequiredView(source, R.id.display_list_size_big, "field 'display_list_size_big'");
    target.display_list_size_big = finder.castView(view, R.id.display_list_size_big, "field 'display_list_size_big'");
    view = finder.findRequiredView(source, R.id.rg_group, "field 'rg_group'");
    target.rg_group = finder.castView(view, R.id.rg_group, "field 'rg_group'");
    view = finder.findRequiredView(source, R.id.rb_day, "field 'rb_day'");
    target.rb_day = finder.castView(view, R.id.rb_day, "field 'rb_day'");
    view = finder.findRequiredView(source, R.id.rb_night, "field 'rb_night'");
    target.rb_night = finder.castView(view, R.id.rb_night, "field 'rb_night'");
    // The divider fields are declared as plain View, so the found view is assigned directly with
    // no castView step.
    view = finder.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.v_divider = view;
    view = finder.findRequiredView(source, R.id.v_divider_one, "field 'v_divider_one'");
    target.v_divider_one = view;
    view = finder.findRequiredView(source, R.id.v_divider_two, "field 'v_divider_two'");
    target.v_divider_two = view;
    view = finder.findRequiredView(source, R.id.v_divider_three, "field 'v_divider_three'");
    target.v_divider_three = view;
    view = finder.findRequiredView(source, R.id.v_divider_four, "field 'v_divider_four'");
    target.v_divider_four = view;
    view = finder.findRequiredView(source, R.id.v_divider_five, "field 'v_divider_five'");
    target.v_divider_five = view;
    view = finder.findRequiredView(source, R.id.v_divider_six, "field 'v_divider_six'");
    target.v_divider_six = view;
    // For this field and the next, the description names the field (mVDividerZero,
    // mDisplayListRectify) rather than the id, so a missing-view error names the field, not
    // v_divider_zero or display_list_rectify.
    view = finder.findRequiredView(source, R.id.v_divider_zero, "field 'mVDividerZero'");
    target.mVDividerZero = view;
    view = finder.findRequiredView(source, R.id.display_list_rectify, "field 'mDisplayListRectify'");
    target.mDisplayListRectify = finder.castView(view, R.id.display_list_rectify, "field 'mDisplayListRectify'");
  }

  /**
   * Releases the window's references to every child view that bind set; after this, any call
   * through these fields throws NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.fl_container = null;
    target.display_list_colloct = null;
    target.display_list_auto_switch = null;
    target.display_list_show_answer = null;
    target.display_list_size_small = null;
    target.display_list_size_normal = null;
    target.display_list_size_big = null;
    target.rg_group = null;
    target.rb_day = null;
    target.rb_night = null;
    target.v_divider = null;
    target.v_divider_one = null;
    target.v_divider_two = null;
    target.v_divider_three = null;
    target.v_divider_four = null;
    target.v_divider_five = null;
    target.v_divider_six = null;
    target.mVDividerZero = null;
    target.mDisplayListRectify = null;
  }
}
