/*
 * Fills the view fields of a PaperBriefActivity from its inflated layout and clears them again.
 * ButterKnife calls bind when the activity binds itself, and bind assigns each looked-up view
 * straight into a package-private field. ButterKnife calls unbind to drop those references. Both
 * methods cover the same fourteen fields, so a field added to the activity needs a line in each.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.R;

public class PaperBriefActivity$$ViewBinder<T extends PaperBriefActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	 /**
	  * Each lookup uses findRequiredView, which throws with the quoted field description when the
	  * id is absent from source. castView then casts the view to the field's declared type. A
	  * layout that lacks an id or holds the wrong widget class therefore fails here at bind time
	  * rather than at first use.
	  */
	 @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) { 
		 target.mTvArrowTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'"), R.id.tv_arrow_title, "field 'mTvArrowTitle'"); 
		 target.mTvMiddleTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'"), R.id.tv_middle_title, "field 'mTvMiddleTitle'"); 
		 target.mBtnTitleRight = finder.castView((View) finder.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight'"), R.id.btn_title_right, "field 'mBtnTitleRight'"); 
		 target.mTvPaperTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_title, "field 'mTvPaperTitle'"), R.id.tv_paper_title, "field 'mTvPaperTitle'"); 
		 target.mTvPaperYear = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_year, "field 'mTvPaperYear'"), R.id.tv_paper_year, "field 'mTvPaperYear'"); 
		 target.mTvPaperDuration = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_duration, "field 'mTvPaperDuration'"), R.id.tv_paper_duration, "field 'mTvPaperDuration'"); 
		 target.mTvPaperCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_count, "field 'mTvPaperCount'"), R.id.tv_paper_count, "field 'mTvPaperCount'"); 
		 target.mTvPaperType = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_type, "field 'mTvPaperType'"), R.id.tv_paper_type, "field 'mTvPaperType'"); 
		 target.mTvPaperExerciseMode = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_exercise_mode, "field 'mTvPaperExerciseMode'"), R.id.tv_paper_exercise_mode, "field 'mTvPaperExerciseMode'"); 
		 target.mTvPaperReciteMode = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_recite_mode, "field 'mTvPaperReciteMode'"), R.id.tv_paper_recite_mode, "field 'mTvPaperReciteMode'"); 
		 target.mTvPaperExamMode = finder.castView((View) finder.findRequiredView(source, R.id.tv_paper_exam_mode, "field 'mTvPaperExamMode'"), R.id.tv_paper_exam_mode, "field 'mTvPaperExamMode'"); 
		 target.mRlytPaperContainer = finder.castView((View) finder.findRequiredView(source, R.id.rlyt_paper_container, "field 'mRlytPaperContainer'"), R.id.rlyt_paper_container, "field 'mRlytPaperContainer'"); 
		 target.mLlytIntroduceContainer = finder.castView((View) finder.findRequiredView(source, R.id.llyt_type_introduce_container, "field 'mLlytIntroduceContainer'"), R.id.llyt_type_introduce_container, "field 'mLlytIntroduceContainer'"); 
		 // The error page is bound like the others, but its field type is the custom CryErrorPage,
		 // so the layout must hold that class under error_page.
		 target.mErrorPage = finder.castView((View) finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'"), R.id.error_page, "field 'mErrorPage'"); 
	 }
 	 	/**
 	 	 * Sets every bound field back to null so the target no longer holds its views after
 	 	 * unbinding; code that reads these fields afterwards sees null.
 	 	 */
 	 	@Override public void unbind(T target) { 
		 target.mTvArrowTitle = null; 
		 target.mTvMiddleTitle = null; 
		 target.mBtnTitleRight = null; 
		 target.mTvPaperTitle = null; 
		 target.mTvPaperYear = null; 
		 target.mTvPaperDuration = null; 
		 target.mTvPaperCount = null; 
		 target.mTvPaperType = null; 
		 target.mTvPaperExerciseMode = null; 
		 target.mTvPaperReciteMode = null; 
		 target.mTvPaperExamMode = null; 
		 target.mRlytPaperContainer = null; 
		 target.mLlytIntroduceContainer = null; 
		 target.mErrorPage = null; 
	 } 
}
