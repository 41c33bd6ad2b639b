/*
 * Connects SettingActivity's five annotated fields to their views after its layout is set, and
 * clears them again on unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * Each field is looked up with findRequiredView, which fails at once when the layout lacks the id,
 * so a renamed or removed view breaks bind rather than leaving a null field.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in the error raised for a missing view; castView
    // turns the view into the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.sw_push, "field 'swPush'");
    target.swPush = finder.castView(view, R.id.sw_push, "field 'swPush'");
    view = finder.findRequiredView(source, R.id.rlyt_about, "field 'mRlytAbout'");
    target.mRlytAbout = finder.castView(view, R.id.rlyt_about, "field 'mRlytAbout'");
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout'");
    target.tvLogout = finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
  }

  /**
   * Drops every view reference so the views are not held by the activity after unbind.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.swPush = null;
    target.mRlytAbout = null;
    target.tvLogout = null;
  }
}
