/*
 * Looks up the three views that HomeActivityV3 marks with @Bind by resource id in the given
 * source, casts each to its field's type and stores it on the target, and clears the same fields
 * on unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HomeActivityV3$$ViewBinder<T extends HomeActivityV3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // inflated layout, so binding stops at the first absent view.
        view = finder.findRequiredView(source, R.id.home_bottom_bar, "field 'homeBottomBar'");
        target.homeBottomBar = finder.castView(view, R.id.home_bottom_bar, "field 'homeBottomBar'");
        view = finder.findRequiredView(source, R.id.home_view_pager, "field 'homeViewPager'");
        target.homeViewPager = finder.castView(view, R.id.home_view_pager, "field 'homeViewPager'");
        view = finder.findRequiredView(source, R.id.rlyt_home_root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.rlyt_home_root, "field 'mRoot'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the references stops the activity from keeping the inflated views alive after
        // unbinding.
        target.homeBottomBar = null;
        target.homeViewPager = null;
        target.mRoot = null;
    }
}
