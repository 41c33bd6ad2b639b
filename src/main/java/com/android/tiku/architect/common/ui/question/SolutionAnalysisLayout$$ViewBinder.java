/*
 * Generated ButterKnife binder for SolutionAnalysisLayout: bind looks up each of the six annotated
 * views in the given source by resource id, casts it to the field's type and assigns it, and
 * unbind sets the same six fields back to null.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SolutionAnalysisLayout$$ViewBinder<T extends SolutionAnalysisLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so each of
    // these ids must exist in the view_analysis layout that SolutionAnalysisLayout inflates before
    // binding.
    view = finder.findRequiredView(source, R.id.llyt_analysis, "field 'llytAnalysis'");
    target.llytAnalysis = finder.castView(view, R.id.llyt_analysis, "field 'llytAnalysis'");
    view = finder.findRequiredView(source, R.id.gv_img_analysis, "field 'gvImgAnalysis'");
    target.gvImgAnalysis = finder.castView(view, R.id.gv_img_analysis, "field 'gvImgAnalysis'");
    view = finder.findRequiredView(source, R.id.rlyt_video_analysis, "field 'rlytVideoAnalysis'");
    target.rlytVideoAnalysis = finder.castView(view, R.id.rlyt_video_analysis, "field 'rlytVideoAnalysis'");
    view = finder.findRequiredView(source, R.id.llyt_knowledges_title, "field 'llytKnowledgesTitle'");
    target.llytKnowledgesTitle = finder.castView(view, R.id.llyt_knowledges_title, "field 'llytKnowledgesTitle'");
    view = finder.findRequiredView(source, R.id.kflyt_knowledges, "field 'kflytKnowledges'");
    target.kflytKnowledges = finder.castView(view, R.id.kflyt_knowledges, "field 'kflytKnowledges'");
    view = finder.findRequiredView(source, R.id.pvlyt_audio_analysis, "field 'playViewLayout'");
    target.playViewLayout = finder.castView(view, R.id.pvlyt_audio_analysis, "field 'playViewLayout'");
  }

  @Override
  public void unbind(T target) {
    target.llytAnalysis = null;
    target.gvImgAnalysis = null;
    target.rlytVideoAnalysis = null;
    target.llytKnowledgesTitle = null;
    target.kflytKnowledges = null;
    target.playViewLayout = null;
  }
}
