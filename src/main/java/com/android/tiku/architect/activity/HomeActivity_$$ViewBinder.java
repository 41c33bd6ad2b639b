/*
 * Connects each view field of HomeActivity_ to the view with the matching R.id (bind) and drops
 * those references again (unbind). Each pair of lines looks the view up with findRequiredView,
 * which fails when the id is absent. It then casts the view to the field's type with castView. The
 * quoted text names the field in any failure message. The handler and listener classes in this
 * package read these fields directly, so they may only run after bind and before unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HomeActivity_$$ViewBinder<T extends HomeActivity_> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched for views, and target is the HomeActivity_ whose fields
   * are filled. The single local variable view is reused for every lookup, so each field must be
   * assigned before the next findRequiredView call overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // mLoopViewPager, together with mIndicator bound further down, is the pager and page indicator
    // that BannerLoadHandler fills. The indicator is shown only for two or more banners.
    view = finder.findRequiredView(source, R.id.lvp_advertise, "field 'mLoopViewPager'");
    target.mLoopViewPager = finder.castView(view, R.id.lvp_advertise, "field 'mLoopViewPager'");
    view = finder.findRequiredView(source, R.id.tv_activated, "field 'tvActivated'");
    target.tvActivated = finder.castView(view, R.id.tv_activated, "field 'tvActivated'");
    // mGridView is the menu grid that CourseDrawerToggle sets non-focusable whenever the drawer
    // opens or closes.
    view = finder.findRequiredView(source, R.id.hgv_home_menu, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.hgv_home_menu, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.hgv_home_relative_course, "field 'hgvHomeRelativeCourse'");
    target.hgvHomeRelativeCourse = finder.castView(view, R.id.hgv_home_relative_course, "field 'hgvHomeRelativeCourse'");
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.iv_open_menu, "field 'ivOpenMenu'");
    target.ivOpenMenu = finder.castView(view, R.id.iv_open_menu, "field 'ivOpenMenu'");
    view = finder.findRequiredView(source, R.id.tv_box_name, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_box_name, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rylt_container, "field 'mRyltContainer'");
    target.mRyltContainer = finder.castView(view, R.id.rylt_container, "field 'mRyltContainer'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_relative_course, "field 'mTvRelativeCourse'");
    target.mTvRelativeCourse = finder.castView(view, R.id.tv_relative_course, "field 'mTvRelativeCourse'");
    // The divider fields take a plain View, so the found view is assigned directly without
    // castView. mDivider1 and mBottomAdvert further down follow the same form.
    view = finder.findRequiredView(source, R.id.home_divider_4, "field 'mDivider4'");
    target.mDivider4 = view;
    view = finder.findRequiredView(source, R.id.home_divider_5, "field 'mDivider5'");
    target.mDivider5 = view;
    view = finder.findRequiredView(source, R.id.manger_category, "field 'mCategoryName'");
    target.mCategoryName = finder.castView(view, R.id.manger_category, "field 'mCategoryName'");
    view = finder.findRequiredView(source, R.id.menu_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.menu_listview, "field 'mListView'");
    // The three exercise-info rows are bound separately from mLlytExerciseInfo. ActTimeLoadHandler
    // hides that view, together with mDivider1, while a course countdown runs.
    view = finder.findRequiredView(source, R.id.rlyt_exercise_info_accuracy, "field 'rlytExerciseInfoAccuracy'");
    target.rlytExerciseInfoAccuracy = finder.castView(view, R.id.rlyt_exercise_info_accuracy, "field 'rlytExerciseInfoAccuracy'");
    view = finder.findRequiredView(source, R.id.rlyt_exercise_info_days, "field 'rlytExerciseInfoDays'");
    target.rlytExerciseInfoDays = finder.castView(view, R.id.rlyt_exercise_info_days, "field 'rlytExerciseInfoDays'");
    view = finder.findRequiredView(source, R.id.rlyt_exercise_info_question_num, "field 'rlytExerciseInfoQuestionNum'");
    target.rlytExerciseInfoQuestionNum = finder.castView(view, R.id.rlyt_exercise_info_question_num, "field 'rlytExerciseInfoQuestionNum'");
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawer, "field 'mDrawer'");
    // As with every castView call here, a view whose class does not fit its field's type makes the
    // bind fail.
    view = finder.findRequiredView(source, R.id.rlyt_home_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.rlyt_home_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.v_status_bar, "field 'mStatusBar'");
    view = finder.findRequiredView(source, R.id.iv_unactivated_right_arrow, "field 'mIvUnactivatedRightArrow'");
    target.mIvUnactivatedRightArrow = finder.castView(view, R.id.iv_unactivated_right_arrow, "field 'mIvUnactivatedRightArrow'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    // mBottomAdvert is also a plain View field, assigned without a cast.
    view = finder.findRequiredView(source, R.id.iv_bottom_advert, "field 'mBottomAdvert'");
    target.mBottomAdvert = view;
    view = finder.findRequiredView(source, R.id.llyt_exercise_info, "field 'mLlytExerciseInfo'");
    target.mLlytExerciseInfo = finder.castView(view, R.id.llyt_exercise_info, "field 'mLlytExerciseInfo'");
    view = finder.findRequiredView(source, R.id.home_divider_1, "field 'mDivider1'");
    target.mDivider1 = view;
    // The middle-advert views serve ActTimeLoadHandler. It makes mLlytMiddleAdvert visible and
    // sets activity.mClickListener on mRlytMiddleAdvert, mIvRealPaper and mIvSimulPaper. The ids
    // of those three views are the three cases handled by MiddleAdvertClickListener's switch.
    view = finder.findRequiredView(source, R.id.llyt_home_middle_advert, "field 'mLlytMiddleAdvert'");
    target.mLlytMiddleAdvert = finder.castView(view, R.id.llyt_home_middle_advert, "field 'mLlytMiddleAdvert'");
    view = finder.findRequiredView(source, R.id.iv_simul_paper, "field 'mIvSimulPaper'");
    target.mIvSimulPaper = finder.castView(view, R.id.iv_simul_paper, "field 'mIvSimulPaper'");
    view = finder.findRequiredView(source, R.id.iv_real_paper, "field 'mIvRealPaper'");
    target.mIvRealPaper = finder.castView(view, R.id.iv_real_paper, "field 'mIvRealPaper'");
    view = finder.findRequiredView(source, R.id.rlyt_middle_advert, "field 'mRlytMiddleAdvert'");
    target.mRlytMiddleAdvert = finder.castView(view, R.id.rlyt_middle_advert, "field 'mRlytMiddleAdvert'");
    // mCountDownView receives the remaining milliseconds from ActTimeLoadHandler and reports its
    // end to CountdownEndListener.
    view = finder.findRequiredView(source, R.id.count_down_view, "field 'mCountDownView'");
    target.mCountDownView = finder.castView(view, R.id.count_down_view, "field 'mCountDownView'");
    view = finder.findRequiredView(source, R.id.home_floating_view, "field 'mFloatingView'");
    target.mFloatingView = finder.castView(view, R.id.home_floating_view, "field 'mFloatingView'");
    view = finder.findRequiredView(source, R.id.home_packages, "field 'mPackages'");
    target.mPackages = finder.castView(view, R.id.home_packages, "field 'mPackages'");
    view = finder.findRequiredView(source, R.id.home_packages_rlyt, "field 'mPackagesPanel'");
    target.mPackagesPanel = finder.castView(view, R.id.home_packages_rlyt, "field 'mPackagesPanel'");
    // mLivePanel is the view LiveLoadHandler shows, with the activity as its click listener, or
    // hides when there is no live entry.
    view = finder.findRequiredView(source, R.id.home_live_panel, "field 'mLivePanel'");
    target.mLivePanel = finder.castView(view, R.id.home_live_panel, "field 'mLivePanel'");
    view = finder.findRequiredView(source, R.id.live_introduce_icon, "field 'mCivLiveIcon'");
    target.mCivLiveIcon = finder.castView(view, R.id.live_introduce_icon, "field 'mCivLiveIcon'");
    view = finder.findRequiredView(source, R.id.live_course_info_name, "field 'mTvLiveName'");
    target.mTvLiveName = finder.castView(view, R.id.live_course_info_name, "field 'mTvLiveName'");
    view = finder.findRequiredView(source, R.id.live_course_info_time, "field 'mTvLiveTime'");
    target.mTvLiveTime = finder.castView(view, R.id.live_course_info_time, "field 'mTvLiveTime'");
    view = finder.findRequiredView(source, R.id.live_course_info_teacher_name, "field 'mTvLiveTeacherName'");
    target.mTvLiveTeacherName = finder.castView(view, R.id.live_course_info_teacher_name, "field 'mTvLiveTeacherName'");
  }

  /**
   * Clears every field bound above, in the same order, so the activity no longer holds the views.
   * Any handler callback that arrives after this reads null fields.
   */
  @Override public void unbind(T target) {
    target.mLoopViewPager = null;
    target.tvActivated = null;
    target.mGridView = null;
    target.hgvHomeRelativeCourse = null;
    target.mScrollView = null;
    target.ivOpenMenu = null;
    target.mTvTitle = null;
    target.mRyltContainer = null;
    target.tvUserName = null;
    target.mTvRelativeCourse = null;
    target.mDivider4 = null;
    target.mDivider5 = null;
    target.mCategoryName = null;
    target.mListView = null;
    target.rlytExerciseInfoAccuracy = null;
    target.rlytExerciseInfoDays = null;
    target.rlytExerciseInfoQuestionNum = null;
    target.mDrawer = null;
    target.mTopBar = null;
    target.mStatusBar = null;
    target.mIvUnactivatedRightArrow = null;
    target.mIndicator = null;
    target.mBottomAdvert = null;
    target.mLlytExerciseInfo = null;
    target.mDivider1 = null;
    target.mLlytMiddleAdvert = null;
    target.mIvSimulPaper = null;
    target.mIvRealPaper = null;
    target.mRlytMiddleAdvert = null;
    target.mCountDownView = null;
    target.mFloatingView = null;
    target.mPackages = null;
    target.mPackagesPanel = null;
    target.mLivePanel = null;
    target.mCivLiveIcon = null;
    target.mTvLiveName = null;
    target.mTvLiveTime = null;
    target.mTvLiveTeacherName = null;
  }
}
