/*
 * Connects a question activity's annotated view fields to the views in its inflated layout, and
 * later clears them. bind looks up each of seven ids in the source and casts the result to the
 * field's type. unbind reverses this by nulling the same seven fields.
 */
package com.android.tiku.architect.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.PracticesHeader;
import com.android.tiku.architect.common.ui.question.BottomBar;
import com.android.tiku.architect.common.ui.question.TipsPauseView;
import com.android.tiku.pharmacist.R;

public class BaseQuestionActivity$$ViewBinder<T extends com.android.tiku.architect.activity.BaseQuestionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here with the quoted
   * field name in the message, rather than leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.practices_header, "field 'practicesHeader'");
    target.practicesHeader = (PracticesHeader) finder.castView(view, R.id.practices_header, "field 'practicesHeader'");
    view = finder.findRequiredView(source, R.id.practices_viewPager, "field 'practicesViewPager'");
    target.practicesViewPager = (ViewPager) finder.castView(view, R.id.practices_viewPager, "field 'practicesViewPager'");
    view = finder.findRequiredView(source, R.id.llyt_pause, "field 'llytPause'");
    target.llytPause = (TipsPauseView) finder.castView(view, R.id.llyt_pause, "field 'llytPause'");
    view = finder.findRequiredView(source, R.id.fl_answer_card, "field 'flAnswerCard'");
    target.flAnswerCard = (FrameLayout) finder.castView(view, R.id.fl_answer_card, "field 'flAnswerCard'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = (CryErrorPage) finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.bottom_navi, "field 'mBottomBar'");
    target.mBottomBar = (BottomBar) finder.castView(view, R.id.bottom_navi, "field 'mBottomBar'");
    // The divider is stored as a plain View, so it needs no cast step.
    view = finder.findRequiredView(source, R.id.bottom_navi_divider, "field 'mBottomBarTopDivider'");
    target.mBottomBarTopDivider = view;
  }

  /**
   * Setting the fields to null lets the views be released while the target object still exists.
   */
  @Override public void unbind(T target) {
    target.practicesHeader = null;
    target.practicesViewPager = null;
    target.llytPause = null;
    target.flAnswerCard = null;
    target.mErrorPage = null;
    target.mBottomBar = null;
    target.mBottomBarTopDivider = null;
  }
}
