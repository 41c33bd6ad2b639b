/*
 * Shows answer explanations for a completed paper. It reads a DataToSolution from the intent and
 * builds one SolutionWrapper per question id with the user's answers. For type 2 it narrows both
 * the list and the loader ids to the wrong questions. Question details arrive lazily: loadQuestion
 * asks mQuestionLoader, and mHandler merges the results into the wrappers through mDataMap, then
 * refreshes live fragments.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.pharmacist.dataconverter.SolutionDataConverter;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.dataloader.question.QuestionLoader;
import com.android.tiku.pharmacist.frg.SolutionFragment;
import com.android.tiku.pharmacist.model.DataToSolution;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaperSolutionActivity extends BaseSolutionActivity implements IEnvironment{

	private QuestionLoader mQuestionLoader ;
	/**
	 * Keyed by question id and built from every question of the paper, even when mData is filtered
	 * to wrong questions.
	 */
	private Map<Long, SolutionWrapper> mDataMap;
		
	private IBaseLoadHandler mHandler = new IBaseLoadHandler() {
		
		@Override
		public void onDataFail(DataFailType dataFailType) {
			dismissLoading();
		}
		
		@Override
		public void onDataBack(Object object) {
			List<Question> questions = (List<Question>) object;
			// An empty or null list goes to the failure path, which only hides loading.
			if(questions == null || questions.size() == 0){
				onDataFail(DataFailType.DATA_EMPTY);
			}else{
				dismissLoading();
				SolutionDataConverter.resetSolutionWrapper( mDataMap, questions, dataToSolution.paperUserAnswer);
				//刷新界面
				refreshPager();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current_type_from_act = 5;
		init();
	}
	

	private void init(){
		Intent intent = getIntent();
		dataToSolution = (DataToSolution) intent.getParcelableExtra("data");
		List<Long> wrongIds = new ArrayList<Long>();
		// Both the paper and the user's answers are required; otherwise the error page is shown.
		if(dataToSolution.paperContent != null && dataToSolution.paperUserAnswer != null){
			mTitle = dataToSolution.paperContent.paper_info.title;
			List<PaperContent.Group> groups = dataToSolution.paperContent.question_list.group_list;
			List<Long> ids = SolutionDataConverter.getQuestionIds(groups);
			// The converter returns two results in one array: index 0 is the ordered list and
			// index 1 is the lookup map.
			Object[] objects = SolutionDataConverter.createSolutionWrappers( ids, dataToSolution.paperUserAnswer,mTitle);
		
			mData = (List<SolutionWrapper>) objects[0];
			mDataMap = (Map<Long, SolutionWrapper>) objects[1];
			if(mData != null && mData.size() > 0){
				//判断错题解析
				if(dataToSolution.type == 2){
					wrongIds = dataToSolution.wrongIds;
					ids = wrongIds;
					mData = SolutionDataConverter.filterWrongSolution( mData, wrongIds);
				}
				
				mQuestionLoader = new QuestionLoader(this, this, ids, 20,mHandler);
				
				showSolution();
				
				// The jump must follow showSolution so the pager is set up.
				if(dataToSolution.type == 1){
					vpSolution.setCurrentItem( dataToSolution.position);
				}
				
			}else{
				showErrorPage(DataFailType.DATA_EMPTY);
			}
			
		}else{
			showErrorPage(DataFailType.DATA_EMPTY);
		}
		
	}

	@Override
	protected void loadQuestion(long questionId){
		showLoading();
		
		mQuestionLoader.loadQuestion(questionId);
	}
	
	
	private void refreshPager(){
		// Calls setModel on every fragment still alive; cleared references are skipped.
		if(mFrgMap.size() != 0){
			Set<Integer> keys = mFrgMap.keySet();
			Iterator<Integer> it = keys.iterator();
			int temp ;
			SolutionFragment frg;
			while(it.hasNext()){
				temp = it.next();
				frg = mFrgMap.get(temp).get();
				if(frg!=null)
					frg.setModel();
			}
		}
	}
	
	
	@Override
	public String getEnvironmentTag() {
		return PaperSolutionActivity.class.getSimpleName();
	}

}
