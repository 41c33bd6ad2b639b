/*
 * Fills and clears the three view fields of CollectionActivity. bind looks up each required view
 * by resource id in the given source and casts it to the field's type, passing a field description
 * for the finder to use in its messages; unbind sets the same fields back to null.
 */
package com.android.tiku.architect.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.question.CollectionHeader;
import com.android.tiku.pharmacist.R;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_solution, "field 'headerSolution'");
        target.headerSolution = (CollectionHeader) finder.castView(view, R.id.header_solution, "field 'headerSolution'");
        view = finder.findRequiredView(source, R.id.vp_solution, "field 'vpSolution'");
        target.vpSolution = (ViewPager) finder.castView(view, R.id.vp_solution, "field 'vpSolution'");
        view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
        target.mErrorPage = (CryErrorPage) finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the bound views once it is
        // unbound.
        target.headerSolution = null;
        target.vpSolution = null;
        target.mErrorPage = null;
    }
}
