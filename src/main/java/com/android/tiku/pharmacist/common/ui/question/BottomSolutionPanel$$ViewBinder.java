/*
 * Connects the two views a BottomSolutionPanel declares to their layout ids. bind looks each id up
 * in the source view and casts it into the target's field, and unbind clears both fields so the
 * panel stops referencing the views.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.ChildViewPager;

public class BottomSolutionPanel$$ViewBinder<T extends BottomSolutionPanel>
        implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when the id is absent, and the quoted
        // field name goes into that error message.
        view = finder.findRequiredView(source, R.id.vp_case_solution_panel, "field 'vpCaseSolutionPanel'");
        target.vpCaseSolutionPanel = finder.castView(view, R.id.vp_case_solution_panel, "field 'vpCaseSolutionPanel'");

        view = finder.findRequiredView(source, R.id.llyt_case_solution_panel, "field 'llytCaseSolutionPanel'");
        target.llytCaseSolutionPanel = finder.castView(view, R.id.llyt_case_solution_panel, "field 'llytCaseSolutionPanel'");

    }

    @Override
    public void unbind(T target) {
        target.vpCaseSolutionPanel = null;
        target.llytCaseSolutionPanel = null;
    }
}
