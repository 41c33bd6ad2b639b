/*
 * Binds the views of the home screen layout into fields of a HomeActivityForUnion, or a subclass,
 * and clears them again, following ButterKnife's ViewBinder contract. bind looks up each view by
 * its resource id in source through the Finder. It casts the view to the field's declared type and
 * writes it straight into the target's field, so those fields must be at least package-visible.
 * unbind sets each field that bind assigns back to null, so the activity holds no view references
 * afterwards. bind must run before any code reads these fields.
 */
package com.android.tiku.architect.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.architect.common.ui.CircleIndicator.CircleIndicator;
import com.android.tiku.architect.common.ui.ExerciseInfoLayout;
import com.android.tiku.architect.common.ui.FadingTopBar.FadingTopBar;
import com.android.tiku.architect.common.ui.FadingTopBar.ObservableScrollView;
import com.android.tiku.architect.common.ui.FloatingActionLayout;
import com.android.tiku.architect.common.ui.LoopViewPager.LoopViewPager;
import com.android.tiku.architect.common.ui.ScrollListView;
import com.android.tiku.architect.common.ui.SuperGridView;
import com.android.tiku.architect.common.ui.countdownview.CountdownView;
import com.android.tiku.pharmacist.R;

/**
 * Generic over T so the same binder serves HomeActivityForUnion and any subclass; ButterKnife
 * finds it by the target class name plus the $$ViewBinder suffix.
 */
public class HomeActivityForUnion$$ViewBinder<T extends HomeActivityForUnion> implements ButterKnife.ViewBinder<T> {


    /**
     * Every lookup here is required. findRequiredView throws an IllegalStateException when the id
     * is absent from source, and castView throws one when the view is not of the field's type. So
     * the first missing or mismatched view stops binding and leaves every later field unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value only lives between a find and the cast
        // or assignment that follows it.
        View view;
        // The third argument is only the description that appears in the error message if the
        // lookup or the cast fails.
        view = (View) finder.findRequiredView(source, R.id.lvp_advertise, "field 'mLoopViewPager'");
        target.mLoopViewPager = (LoopViewPager) finder.castView(view, R.id.lvp_advertise, "field 'mLoopViewPager'");

        view = (View) finder.findRequiredView(source, R.id.tv_activated, "field 'tvActivated'");
        target.tvActivated = (CheckedTextView) finder.castView(view, R.id.tv_activated, "field 'tvActivated'");

        view = (View) finder.findRequiredView(source, R.id.hgv_home_menu,
                "field 'mGridView'");
        target.mGridView = (SuperGridView) finder.castView(view, R.id.hgv_home_menu,
                "field 'mGridView'");

        view = (View) finder.findRequiredView(source, R.id.hgv_home_relative_course,
                "field 'hgvHomeRelativeCourse'");
        target.hgvHomeRelativeCourse = (SuperGridView) finder.castView(view, R.id.hgv_home_relative_course,
                "field 'hgvHomeRelativeCourse'");

        // Bound as ObservableScrollView, so the view at sv_scrollview must be of that class or
        // castView fails.
        view = (View) finder.findRequiredView(source, R.id.sv_scrollview, "field 'mScrollView'");
        target.mScrollView = (ObservableScrollView) finder.castView(view, R.id.sv_scrollview, "field 'mScrollView'");


        view = (View) finder.findRequiredView(source, R.id.iv_open_menu,
                "field 'ivOpenMenu'");
        target.ivOpenMenu = (ImageView) finder.castView(view, R.id.iv_open_menu, "field 'ivOpenMenu'");

        view = finder.findRequiredView(source, R.id.tv_box_name, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_box_name, "field 'mTvTitle'");

        view = (View) finder.findRequiredView(source, R.id.rylt_container,
                "field 'mRyltContainer'");
        target.mRyltContainer = (RelativeLayout) finder.castView(view, R.id.rylt_container, "field 'mRyltContainer'");

        view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
        target.tvUserName = (TextView) finder.castView(view, R.id.tvUserName, "field 'tvUserName'");


        view = finder.findRequiredView(source, R.id.tv_relative_course, "field 'mTvRelativeCourse'");
        target.mTvRelativeCourse = (TextView) finder.castView(view, R.id.tv_relative_course, "field 'mTvRelativeCourse'");

        // Dividers are stored as plain View, so no cast is done and any view type at this id is
        // accepted.
        view = finder.findRequiredView(source, R.id.home_divider_4, "field 'mDivider4'");
        target.mDivider4 = view;

        view = finder.findRequiredView(source, R.id.home_divider_5, "field 'mDivider5'");
        target.mDivider5 = view;

        view = finder.findRequiredView(source, R.id.manger_category, "field 'mCategoryName'");
        target.mCategoryName = (TextView) finder.castView(view, R.id.manger_category, "field 'mCategoryName'");

        view = finder.findRequiredView(source, R.id.menu_listview, "field 'mListView'");
        target.mListView = (ScrollListView) finder.castView(view, R.id.menu_listview, "field 'mListView'");

        view = finder.findRequiredView(source, R.id.rlyt_exercise_info_accuracy, "field 'rlytExerciseInfoAccuracy'");
        target.rlytExerciseInfoAccuracy = (ExerciseInfoLayout) finder.castView(view, R.id.rlyt_exercise_info_accuracy, "field 'rlytExerciseInfoAccuracy'");

        view = finder.findRequiredView(source, R.id.rlyt_exercise_info_days, "field 'rlytExerciseInfoDays'");
        target.rlytExerciseInfoDays = (ExerciseInfoLayout) finder.castView(view, R.id.rlyt_exercise_info_days, "field 'rlytExerciseInfoDays'");

        view = finder.findRequiredView(source, R.id.rlyt_exercise_info_question_num, "field 'rlytExerciseInfoQuestionNum'");
        target.rlytExerciseInfoQuestionNum = (ExerciseInfoLayout) finder.castView(view, R.id.rlyt_exercise_info_question_num, "field 'rlytExerciseInfoQuestionNum'");

        view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawer'");
        target.mDrawer = (DrawerLayout) finder.castView(view, R.id.drawer, "field 'mDrawer'");

        view = finder.findRequiredView(source, R.id.rlyt_home_top_bar, "field 'mTopBar'");
        target.mTopBar = (FadingTopBar) finder.castView(view, R.id.rlyt_home_top_bar, "field 'mTopBar'");

        // v_status_bar is cast to FadingTopBar, the same type as mTopBar, so the view at that id
        // must be a FadingTopBar for binding to succeed.
        view = finder.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
        target.mStatusBar = (FadingTopBar) finder.castView(view, R.id.v_status_bar, "field 'mStatusBar'");

        view = finder.findRequiredView(source, R.id.iv_unactivated_right_arrow, "field 'mIvUnactivatedRightArrow'");
        target.mIvUnactivatedRightArrow = (ImageView) finder.castView(view, R.id.iv_unactivated_right_arrow, "field 'mIvUnactivatedRightArrow'");

        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (CircleIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");

        // The bottom advert is kept as a plain View, like the dividers, with no cast.
        view = finder.findRequiredView(source, R.id.iv_bottom_advert, "field 'mBottomAdvert'");
        target.mBottomAdvert = view;

        view = finder.findRequiredView(source, R.id.llyt_exercise_info, "field 'mLlytExerciseInfo'");
        target.mLlytExerciseInfo = (LinearLayout) finder.castView(view, R.id.llyt_exercise_info, "field 'mLlytExerciseInfo'");

        view = finder.findRequiredView(source, R.id.home_divider_1, "field 'mDivider1'");
        target.mDivider1 = view;

        view = finder.findRequiredView(source, R.id.llyt_home_middle_advert, "field 'mLlytMiddleAdvert'");
        target.mLlytMiddleAdvert = (LinearLayout) finder.castView(view, R.id.llyt_home_middle_advert, "field 'mLlytMiddleAdvert'");

        view = finder.findRequiredView(source, R.id.iv_simul_paper, "field 'mIvSimulPaper'");
        target.mIvSimulPaper = (ImageView) finder.castView(view, R.id.iv_simul_paper, "field 'mIvSimulPaper'");

        view = finder.findRequiredView(source, R.id.iv_real_paper, "field 'mIvRealPaper'");
        target.mIvRealPaper = (ImageView) finder.castView(view, R.id.iv_real_paper, "field 'mIvRealPaper'");

        view = finder.findRequiredView(source, R.id.rlyt_middle_advert, "field 'mRlytMiddleAdvert'");
        target.mRlytMiddleAdvert = (RelativeLayout) finder.castView(view, R.id.rlyt_middle_advert, "field 'mRlytMiddleAdvert'");

        // The countdown, the middle advert and the two paper images bound around here are what the
        // activity-time handler shows and gives click listeners when a countdown starts.
        view = finder.findRequiredView(source, R.id.count_down_view, "field 'mCountDownView'");
        target.mCountDownView = (CountdownView) finder.castView(view, R.id.count_down_view, "field 'mCountDownView'");

        view = finder.findRequiredView(source, R.id.home_floating_view, "field 'mFloatingView'");
        target.mFloatingView = (FloatingActionLayout) finder.castView(view, R.id.home_floating_view, "field 'mFloatingView'");

        view = finder.findRequiredView(source, R.id.home_packages, "field 'mPackages'");
        target.mPackages = (LinearLayout) finder.castView(view, R.id.home_packages, "field 'mPackages'");
        view = finder.findRequiredView(source, R.id.home_packages_rlyt, "field 'mPackagesPanel'");
        target.mPackagesPanel = (RelativeLayout) finder.castView(view, R.id.home_packages_rlyt, "field 'mPackagesPanel'");

        // The live panel is shown or hidden by the live-course handler, which fills these child
        // views through showLiveInfo with the first live entry.
        view = finder.findRequiredView(source, R.id.home_live_panel, "field 'mLivePanel'");
        target.mLivePanel = (RelativeLayout) finder.castView(view, R.id.home_live_panel, "field 'mLivePanel'");
        view = finder.findRequiredView(source, R.id.live_introduce_icon, "field 'mCivLiveIcon'");
        target.mCivLiveIcon = (CircleImageView) finder.castView(view, R.id.live_introduce_icon, "field 'mCivLiveIcon'");
        view = finder.findRequiredView(source, R.id.live_course_info_name, "field 'mTvLiveName'");
        target.mTvLiveName = (TextView) finder.castView(view, R.id.live_course_info_name, "field 'mTvLiveName'");
        view = finder.findRequiredView(source, R.id.live_course_info_time, "field 'mTvLiveTime'");
        target.mTvLiveTime = (TextView) finder.castView(view, R.id.live_course_info_time, "field 'mTvLiveTime'");
        view = finder.findRequiredView(source, R.id.live_course_info_teacher_name, "field 'mTvLiveTeacherName'");
        target.mTvLiveTeacherName = (TextView) finder.castView(view, R.id.live_course_info_teacher_name, "field 'mTvLiveTeacherName'");
    }

    /**
     * Nulls the same fields bind assigns, in the same order. Reading any of them after this gives
     * null, and a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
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
