/*
 * Shows answer explanations for a finished paper in a pager. initData reads the DataToSolution
 * extra and builds one wrapper per question id collected from the paper's groups. For a type 2
 * request it narrows the list to the wrong-answer ids, then it creates a QuestionLoader and sets
 * up the pager. When a page reports missing question data, the loader fetches it, the handler
 * fills the shared wrapper map with questions and user answers, and each live fragment rebinds.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.architect.common.message.ReportPaperMessage;
import com.android.tiku.architect.dataconverter.SolutionDataConverter;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.question.QuestionLoader;
import com.android.tiku.architect.frg.SolutionFragment;
import com.android.tiku.architect.model.DataToSolution;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaperSolutionActivity extends BaseSolutionActivity {

	Map<Long, SolutionWrapper> solutionWrapperMap;
	private IBaseLoadHandler loadHandler;
	private QuestionLoader questionLoader;

	/**
	 * Created in the constructor so the handler exists before initData passes it to the
	 * QuestionLoader.
	 */
	public PaperSolutionActivity() {
		loadHandler = new QuestionsLoadHandler(this);
	}

	private static class QuestionsLoadHandler implements IBaseLoadHandler {

		final PaperSolutionActivity activity;

		QuestionsLoadHandler(PaperSolutionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDataBack(Object data) {
			List questions = (List) data;
			// A null or empty list counts as a failure, which only hides loading and leaves the
			// wrappers unfilled.
			if (questions == null || questions.size() == 0) {
				this.onDataFail(DataFailType.DATA_EMPTY);
				return;
			}
			this.activity.hideLoading();
			SolutionDataConverter.fillWrappersFromQuestions(this.activity.solutionWrapperMap, questions, this.activity.dataToSolution.paperUserAnswer);
			this.activity.initViews();
		}

		@Override
		public void onDataFail(DataFailType type) {
			this.activity.hideLoading();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initData, so the mode is already in place when the pager is set up.
		questionMode = 5;
		// Any exception in initData, such as a NullPointerException when the data extra is
		// missing, posts a parcel-failure message and closes the screen.
		try {
		    initData();
		} catch (Exception e) {
		    e.printStackTrace();
		    EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_TRANSMIT_PARCELABLE_FAIL));
		    finish();
		}
	}

	private void initData() {
	    Intent intent = getIntent();
	    isPackageExam = intent.getBooleanExtra("isPackagesPaper",
	            false);
	    dataToSolution = intent.getParcelableExtra("data");
	    if (dataToSolution.paperContent == null || dataToSolution.paperUserAnswer == null) {
	        showErrorPage(DataFailType.DATA_EMPTY);
	        return;
	    }
	    dataId = dataToSolution.paperContent.paper_info.title;

	    List<Long> questionIds = SolutionDataConverter.collectGroupQuestionIds(dataToSolution.paperContent.question_list.group_list);
	    Object[] solutions = SolutionDataConverter.buildPaperWrappers(questionIds, dataToSolution.paperUserAnswer, dataId);
	    solutionWrappers = (List<SolutionWrapper>) solutions[0];
	    solutionWrapperMap = (Map<Long, SolutionWrapper>) solutions[1];
	    if (solutionWrappers == null || solutionWrappers.size() <= 0) {
	        showErrorPage(DataFailType.DATA_EMPTY);
	        return;
	    }

	    // For type 2, both the ids given to the loader and the visible wrappers shrink to
	    // wrongIds, while solutionWrapperMap still holds the wrappers for every question.
	    if (dataToSolution.type == 2) { // 错题解析
	        questionIds = dataToSolution.wrongIds;
	        solutionWrappers = SolutionDataConverter.filterWrappersByIds(solutionWrappers, questionIds);
	    }

	    questionLoader = new QuestionLoader(this, this, questionIds, 20, loadHandler);

	    setupViewPager();

	    // Only type 1 moves the pager to the passed position.
	    if (dataToSolution.type == 1) {
	        vpSolution.setCurrentItem(dataToSolution.position);
	    }
	}

	@Override
	protected void onQuestionTopicsMissing(long id) {
		showLoading();
		questionLoader.loadQuestion(id);
	}

	@Override
	protected int getQuestionType() {
		return 4;
	}

	@Override
	protected String getCourseId() {
		return dataToSolution.paperContent.paper_info.id;
	}

	/**
	 * Fragments are held through weak references, so entries whose fragment has been collected are
	 * skipped. Each live fragment rebinds after new question data has been filled in.
	 */
	final void initViews() {
		if (fragmentRefs.size() == 0) {
			return;
		}
		Iterator<Integer> iterator = fragmentRefs.keySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next().intValue();
			SolutionFragment fragment = (SolutionFragment) ((WeakReference) fragmentRefs.get(Integer.valueOf(key))).get();
			if (fragment != null) {
				fragment.bindModel();
			}
		}
	}

}
