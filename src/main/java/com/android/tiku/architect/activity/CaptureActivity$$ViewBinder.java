/*
 * Binds three title-bar views of a CaptureActivity into its fields by resource ID.
 * findRequiredView fails with the quoted field name when a view is missing, and castView converts
 * each view to its field's type. unbind clears the same three fields, so the activity holds no
 * view references afterwards.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class CaptureActivity$$ViewBinder<T extends CaptureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tv_middle_title'");
        target.tv_middle_title = finder.castView(view, R.id.tv_middle_title, "field 'tv_middle_title'");
        view = finder.findRequiredView(source, R.id.btn_title_right, "field 'mRecent'");
        target.mRecent = finder.castView(view, R.id.btn_title_right, "field 'mRecent'");
    }
    @Override
    public void unbind(T target) {
        target.mTvArrowTitle = null;
        target.tv_middle_title = null;
        target.mRecent = null;
    }
}
