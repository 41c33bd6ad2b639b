/*
 * Fills HomeActivity's twenty bound view fields from its inflated layout through a ButterKnife
 * Finder, and clears the same twenty fields again. HomeActivity reaches bind by calling
 * ButterKnife.bind(this) right after setContentView, so every id below must exist in that layout.
 * unbind sets the fields to null and leaves the views themselves untouched.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T is bounded by HomeActivity, so a subclass can reuse this binder. The target fields are
 * package-private, which lets code in this package assign them directly.
 */
public class HomeActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each field takes a findRequiredView call followed by a
    // castView call.
    View view;
    // findRequiredView fails with an error that includes the quoted field description when the id
    // is absent. A layout missing any of these ids therefore stops binding at the first gap.
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.rylt_container, "field 'mRyltContainer'");
    // castView converts the found view to the field's declared type. The same description goes
    // into the error if the view is of another type.
    target.mRyltContainer = finder.castView(view, com.android.tiku.pharmacist.R.id.rylt_container, "field 'mRyltContainer'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.rlyt_drawer, "field 'mRlytDrawer'");
    target.mRlytDrawer = finder.castView(view, com.android.tiku.pharmacist.R.id.rlyt_drawer, "field 'mRlytDrawer'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.drawer, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, com.android.tiku.pharmacist.R.id.drawer, "field 'mDrawer'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.root_rlyt, "field 'mRootRlyt'");
    target.mRootRlyt = finder.castView(view, com.android.tiku.pharmacist.R.id.root_rlyt, "field 'mRootRlyt'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.rb_setting, "field 'mRbSetting'");
    target.mRbSetting = finder.castView(view, com.android.tiku.pharmacist.R.id.rb_setting, "field 'mRbSetting'");
    // The layout id iv_arrow is bound to the field mIvBack. HomeActivity uses this view to open
    // the drawer, so the names do not match one to one.
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.iv_arrow, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, com.android.tiku.pharmacist.R.id.iv_arrow, "field 'mIvBack'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, com.android.tiku.pharmacist.R.id.tv_title, "field 'mTvTitle'");
    // The id manger_category feeds mCategoryName, which initMenuData sets to the category name.
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.manger_category, "field 'mCategoryName'");
    target.mCategoryName = finder.castView(view, com.android.tiku.pharmacist.R.id.manger_category, "field 'mCategoryName'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.lvp_advertise, "field 'mLoopViewPager'");
    target.mLoopViewPager = finder.castView(view, com.android.tiku.pharmacist.R.id.lvp_advertise, "field 'mLoopViewPager'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.iv_banner_close, "field 'mIvBannerClose'");
    target.mIvBannerClose = finder.castView(view, com.android.tiku.pharmacist.R.id.iv_banner_close, "field 'mIvBannerClose'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.rl_loop_container, "field 'rl_loop_container'");
    target.rl_loop_container = finder.castView(view, com.android.tiku.pharmacist.R.id.rl_loop_container, "field 'rl_loop_container'");
    // arc_progress holds the custom ArcProgress gauge that HomeActivity animates.
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.arc_progress, "field 'mArcProgressAccuracy'");
    target.mArcProgressAccuracy = finder.castView(view, com.android.tiku.pharmacist.R.id.arc_progress, "field 'mArcProgressAccuracy'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.tv_arcprogress, "field 'mTvAccuracy'");
    target.mTvAccuracy = finder.castView(view, com.android.tiku.pharmacist.R.id.tv_arcprogress, "field 'mTvAccuracy'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.iv_face, "field 'mIvFace'");
    target.mIvFace = finder.castView(view, com.android.tiku.pharmacist.R.id.iv_face, "field 'mIvFace'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.tv_answered_num, "field 'mTvAnsweredNum'");
    target.mTvAnsweredNum = finder.castView(view, com.android.tiku.pharmacist.R.id.tv_answered_num, "field 'mTvAnsweredNum'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.tv_exercised_day, "field 'mTvExercisedDay'");
    target.mTvExercisedDay = finder.castView(view, com.android.tiku.pharmacist.R.id.tv_exercised_day, "field 'mTvExercisedDay'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.sv_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, com.android.tiku.pharmacist.R.id.sv_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.hgv_home_menu, "field 'mGridView'");
    target.mGridView = finder.castView(view, com.android.tiku.pharmacist.R.id.hgv_home_menu, "field 'mGridView'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.menu_listview, "field 'mListView'");
    target.mListView = finder.castView(view, com.android.tiku.pharmacist.R.id.menu_listview, "field 'mListView'");
    view = finder.findRequiredView(source, com.android.tiku.pharmacist.R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, com.android.tiku.pharmacist.R.id.tvUserName, "field 'tvUserName'");
  }

  /**
   * Only references are cleared here, nothing is detached or hidden. After this call the activity
   * must not touch any of these fields.
   */
  @Override
  public void unbind(T target) {
    target.mRyltContainer = null;
    target.mRlytDrawer = null;
    target.mDrawer = null;
    target.mRootRlyt = null;
    target.mRbSetting = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mCategoryName = null;
    target.mLoopViewPager = null;
    target.mIvBannerClose = null;
    target.rl_loop_container = null;
    target.mArcProgressAccuracy = null;
    target.mTvAccuracy = null;
    target.mIvFace = null;
    target.mTvAnsweredNum = null;
    target.mTvExercisedDay = null;
    target.mScrollView = null;
    target.mGridView = null;
    target.mListView = null;
    target.tvUserName = null;
  }
}
