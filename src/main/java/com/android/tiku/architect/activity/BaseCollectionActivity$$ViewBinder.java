/*
 * Binds the collection screen's header and pager to the activity's fields by view id on bind, and
 * sets both fields to null on unbind so the activity keeps no view references after that.
 */
package com.android.tiku.architect.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.question.CollectionHeader;
import com.android.tiku.pharmacist.R;

public class BaseCollectionActivity$$ViewBinder<T extends com.android.tiku.architect.activity.BaseCollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the layout lacks the id, so a missing view fails at bind
        // time rather than later.
        target.headerSolution = (CollectionHeader) finder.castView((View) finder.findRequiredView(source, R.id.header_solution, "field 'headerSolution'"), R.id.header_solution, "field 'headerSolution'");
        target.vpSolution = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_solution, "field 'vpSolution'"), R.id.vp_solution, "field 'vpSolution'");
    }

    @Override
    public void unbind(T target) {
        target.headerSolution = null;
        target.vpSolution = null;
    }
}
