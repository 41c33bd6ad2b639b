/*
 * Binds the six child views that a SolutionAnalysisLayout needs and clears them again. bind looks
 * up each id inside source with findRequiredView, then casts the view to the field's type with
 * castView. Both calls take a description of the field for their error messages. ButterKnife
 * locates this binder by its class name when the layout calls ButterKnife.bind(this) in its init.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.SuperGridView;
import com.android.tiku.pharmacist.common.ui.flowlayout.KnowledgeFlowLayout;
import com.android.tiku.pharmacist.ui.PlayViewLayout;

public class SolutionAnalysisLayout$$ViewBinder<T extends SolutionAnalysisLayout> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each id must exist in the inflated view_analysis layout. findRequiredView fails the
		// whole bind when a view is missing, so renaming an id or a field means changing the XML,
		// the annotation and this binder together.
		view = (View) finder.findRequiredView(source, R.id.llyt_analysis, "field 'llytAnalysis'");
		target.llytAnalysis = (SolutionShortAnswerTextView) finder.castView(view, R.id.llyt_analysis, "field 'llytAnalysis'");
		view = (View) finder.findRequiredView(source, R.id.gv_img_analysis, "field 'gvImgAnalysis'");
		target.gvImgAnalysis = (SuperGridView) finder.castView(view, R.id.gv_img_analysis, "field 'gvImgAnalysis'");
		view = (View) finder.findRequiredView(source, R.id.rlyt_video_analysis, "field 'rlytVideoAnalysis'");
		target.rlytVideoAnalysis = (RelativeLayout) finder.castView(view, R.id.rlyt_video_analysis, "field 'rlytVideoAnalysis'");
		view = (View) finder.findRequiredView(source, R.id.llyt_knowledges_title, "field 'llytKnowledgesTitle'");
		target.llytKnowledgesTitle = (SolutionChoiceTextView) finder.castView(view, R.id.llyt_knowledges_title, "field 'llytKnowledgesTitle'");
		view = (View) finder.findRequiredView(source, R.id.kflyt_knowledges, "field 'kflytKnowledges'");
		target.kflytKnowledges = (KnowledgeFlowLayout) finder.castView(view, R.id.kflyt_knowledges, "field 'kflytKnowledges'");
		view = (View) finder.findRequiredView(source, R.id.pvlyt_audio_analysis, "field 'playViewLayout'");
		target.playViewLayout = (PlayViewLayout) finder.castView(view, R.id.pvlyt_audio_analysis, "field 'playViewLayout'");
	}

	@Override
	public void unbind(T target) {
		// Setting the fields to null drops the view references. Any code in the layout that reads
		// these fields after unbind would get null.
		target.llytAnalysis = null;
		target.gvImgAnalysis = null;
		target.rlytVideoAnalysis = null;
		target.llytKnowledgesTitle = null;
		target.kflytKnowledges = null;
		target.playViewLayout = null;
	}
}
