/*
 * Shows worked solutions for a homework passed in through the launching intent. onCreate sets the
 * question mode, then reads the "data" parcelable and the "title" extra, and either starts loading
 * the homework's question ids or shows an empty-data error page. When onStatisticsLoaded receives
 * per-question statistics, it merges the questions, the homework answer details and those
 * statistics into solution wrappers. It may narrow the wrappers to the wrong answers, then builds
 * the pager and may jump to a stored position.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.architect.dataconverter.SolutionDataConverter;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.model.DataToSolution;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.QuestionStatistic;
import com.android.tiku.architect.storage.sp.EduPrefStore;

import java.util.HashMap;
import java.util.List;

public class HomeworkSolutionActivity extends BaseSolutionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		questionMode = 4;
		dismissSettingMenu();
	}

	private void dismissSettingMenu(){
		Intent intent = getIntent();
		dataToSolution = (DataToSolution) intent.getParcelableExtra("data");
		dataId = intent.getStringExtra("title");
		if(dataToSolution != null && dataToSolution.gridItems != null && dataToSolution.gridItems.size() > 0){
			// The title becomes the group name of the first grid item, and only when the grid list
			// has at least one entry.
			dataToSolution.gridItems.get(0).groupName = dataId;
		}
		// Only null is checked here; an empty question list passes and is caught by initViews.
		if(dataToSolution != null && dataToSolution.homeinfo != null && dataToSolution.homeinfo.questionList != null){
			initViews();
		}else{
			showErrorPage(DataFailType.DATA_EMPTY);
		}
	}

	@Override
	protected int getQuestionType() {
		return 3;
	}

	@Override
	public void onStatisticsLoaded(HashMap<Long,QuestionStatistic> statisticsHashMap){
		solutionWrappers = SolutionDataConverter.buildSolutionWrappers(
				dataToSolution.homeinfo.questionList,dataToSolution.homeworkAnswer.homeworkAnswerDetail,statisticsHashMap,dataId);

		// type 2: only the wrongly answered questions are shown
		if(dataToSolution.type == 2){
			solutionWrappers= SolutionDataConverter.filterWrappersByIds(solutionWrappers,dataToSolution.wrongIds);
		}
		
		// The pager is set up before setCurrentItem, so the jump targets pages that already exist.
		setupViewPager();
		// type 1: jump to the selected question
		if(dataToSolution.type == 1){
			vpSolution.setCurrentItem(dataToSolution.position);
		}
	}

	@Override
	protected String getCourseId() {
		return EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
	}


	private void initViews(){
		List<Question> questions = dataToSolution.homeinfo.questionList;
		// An empty list still ends on the empty-data page, the same outcome as a missing one.
		if(questions == null || questions.size() == 0){
			showErrorPage(DataFailType.DATA_EMPTY);
			return;
		}
		showLoading();
		loadQuestions(SolutionDataConverter.toQuestionIds(questions));
		
	}
}
