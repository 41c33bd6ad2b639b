/*
 * Binds the five view fields of a ChapterExerciseActivity to views looked up by id in the given
 * source, and nulls them again in unbind. bind fetches each view with the ButterKnife finder's
 * findRequiredView and then casts it with castView to the field's declared type. The quoted field
 * description is passed along with each lookup so that a failed lookup or cast can name the field.
 * bind has to run before the activity touches any of these fields, and unbind resets them all to
 * null.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.FilterView;

public class ChapterExerciseActivity$$ViewBinder<T extends ChapterExerciseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field uses the same pair of steps: a required lookup by id, then a cast to the
        // field's type. A view that is absent from the layout therefore fails here, not later when
        // the field is used.
        view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        target.mTvArrowTitle = (TextView) finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        view = finder.findRequiredView(source, R.id.ll_material_title_container, "field 'mMaterialTitleContainer'");
        target.mMaterialTitleContainer = (LinearLayout) finder.castView(view, R.id.ll_material_title_container, "field 'mMaterialTitleContainer'");
        view = finder.findRequiredView(source, R.id.filter_subject, "field 'mFilterSubject'");
        target.mFilterSubject = (FilterView) finder.castView(view, R.id.filter_subject, "field 'mFilterSubject'");
        view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
        target.mErrorPage = (CryErrorPage) finder.castView(view, R.id.error_page, "field 'mErrorPage'");
        view = finder.findRequiredView(source, R.id.tnv_tree, "field 'mtreeNodeView'");
        target.mtreeNodeView = (ListView) finder.castView(view, R.id.tnv_tree, "field 'mtreeNodeView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released once the target no longer needs them.
        target.mTvArrowTitle = null;
        target.mMaterialTitleContainer = null;
        target.mFilterSubject = null;
        target.mErrorPage = null;
        target.mtreeNodeView = null;
    }
}
