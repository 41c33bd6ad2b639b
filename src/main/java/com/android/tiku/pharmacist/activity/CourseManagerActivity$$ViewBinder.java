/*
 * Binds five view fields of a CourseManagerActivity to views found by id in the given source, and
 * clears them again on unbind. bind looks up each view with findRequiredView and then assigns it
 * to the field through castView. The quoted field name in each call is used only to describe that
 * field in error messages.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;

public class CourseManagerActivity$$ViewBinder<T extends CourseManagerActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * In ButterKnife, findRequiredView fails when the id is missing from the layout, so every one
     * of these five views must exist in the inflated content.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
        target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
        view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
        target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
        view = finder.findRequiredView(source, R.id.expandListview, "field 'expandListview'");
        target.expandListview = finder.castView(view, R.id.expandListview, "field 'expandListview'");
        view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
        target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    }

    /**
     * Sets the same five fields to null so the activity stops referencing its views.
     */
    @Override public void unbind(T target) {
        target.mTvArrowTitle = null;
        target.btnTitleRight = null;
        target.mTvMiddleTitle = null;
        target.expandListview = null;
        target.mErrorPage = null;
    }
}
