/*
 * Binds the question screen's header, pager, pause tip, answer-card container and error page from
 * the layout into the activity's fields, and clears those same fields again on unbind.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BaseQuestionActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.BaseQuestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.practices_header, "field 'practicesHeader'");
        target.practicesHeader = finder.castView(view, R.id.practices_header, "field 'practicesHeader'");
        view = finder.findRequiredView(source, R.id.practices_viewPager, "field 'practicesViewPager'");
        target.practicesViewPager = finder.castView(view, R.id.practices_viewPager, "field 'practicesViewPager'");
        view = finder.findRequiredView(source, R.id.llyt_pause, "field 'llytPause'");
        target.llytPause = finder.castView(view, R.id.llyt_pause, "field 'llytPause'");
        view = finder.findRequiredView(source, R.id.fl_answer_card, "field 'flAnswerCard'");
        target.flAnswerCard = finder.castView(view, R.id.fl_answer_card, "field 'flAnswerCard'");
        view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
        target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    }

    @Override
    public void unbind(T target) {
        target.practicesHeader = null;
        target.practicesViewPager = null;
        target.llytPause = null;
        target.flAnswerCard = null;
        target.mErrorPage = null;
    }
}
