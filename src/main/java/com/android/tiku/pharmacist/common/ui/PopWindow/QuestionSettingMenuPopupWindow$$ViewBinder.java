/*
 * Fills the view fields of a QuestionSettingMenuPopupWindow from a view hierarchy and clears them
 * again. bind looks up each id through the ButterKnife finder and casts the view to the field's
 * type where that type is narrower than View. unbind sets the same eighteen fields back to null.
 * Both methods must stay in step with the @Bind fields of the target class: a field added there
 * needs a lookup in bind and a reset in unbind.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * Typed on the target, so any subclass of the popup window reuses the same assignments; they work
 * because the target's fields are package-visible.
 */
public class QuestionSettingMenuPopupWindow$$ViewBinder<T extends com.android.tiku.pharmacist.common.ui.PopWindow.QuestionSettingMenuPopupWindow> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for each id. The string passed with each id names the field in
   * the error the finder raises when a required view is missing. Binding therefore stops at the
   * first absent id instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'fl_container'");
    // castView checks the found view against the field's declared type, here FrameLayout, and
    // reports a mismatch using the same field name.
    target.fl_container = finder.castView(view, R.id.fl_container, "field 'fl_container'");
    view = finder.findRequiredView(source, R.id.display_list_colloct, "field 'display_list_colloct'");
    target.display_list_colloct = finder.castView(view, R.id.display_list_colloct, "field 'display_list_colloct'");
    view = finder.findRequiredView(source, R.id.display_list_share, "field 'display_list_share'");
    target.display_list_share = finder.castView(view, R.id.display_list_share, "field 'display_list_share'");
    view = finder.findRequiredView(source, R.id.display_list_check_wrong, "field 'display_list_check_wrong'");
    target.display_list_check_wrong = finder.castView(view, R.id.display_list_check_wrong, "field 'display_list_check_wrong'");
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
    view = finder.findRequiredView(source, R.id.iv_group_bg, "field 'iv_group_bg'");
    target.iv_group_bg = finder.castView(view, R.id.iv_group_bg, "field 'iv_group_bg'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    // The divider fields are declared as plain View, so the found view is assigned without a cast.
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
  }

  /**
   * Drops every reference that bind set, in the same order, so the target no longer holds its
   * views once unbound; nothing else is released.
   */
  @Override public void unbind(T target) {
    target.fl_container = null;
    target.display_list_colloct = null;
    target.display_list_share = null;
    target.display_list_check_wrong = null;
    target.display_list_size_small = null;
    target.display_list_size_normal = null;
    target.display_list_size_big = null;
    target.rg_group = null;
    target.rb_day = null;
    target.rb_night = null;
    target.iv_group_bg = null;
    target.v_divider = null;
    target.v_divider_one = null;
    target.v_divider_two = null;
    target.v_divider_three = null;
    target.v_divider_four = null;
    target.v_divider_five = null;
    target.v_divider_six = null;
  }
}
