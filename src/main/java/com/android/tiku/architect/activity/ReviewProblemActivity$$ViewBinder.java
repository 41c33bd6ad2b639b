/*
 * Connects the four view fields of ReviewProblemActivity to the views with matching ids in the
 * source, and clears those fields again on unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class ReviewProblemActivity$$ViewBinder<T extends ReviewProblemActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout without one of these ids fails right here during
        // bind. The quoted field name labels that failure.
        target.mTvArrowTitle = finder.castView((View)finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'"), R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        target.mTvMiddleTitle = finder.castView((View)finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'"), R.id.tv_middle_title, "field 'mTvMiddleTitle'");
        target.mErrorPage = finder.castView((View)finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'"), R.id.error_page, "field 'mErrorPage'");
        target.expandListview = finder.castView((View)finder.findRequiredView(source, R.id.expandListview, "field 'expandListview'"), R.id.expandListview, "field 'expandListview'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields on unbind drops the activity's references to the views, so touching
        // them afterwards would throw a NullPointerException.
        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.mErrorPage = null;
        target.expandListview = null;
    }
}
