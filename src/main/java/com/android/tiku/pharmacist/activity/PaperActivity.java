/*
 * Loads a paper by id, flattens its groups into one page list, and pages through it with a
 * ViewPager whose final page is an answer card. Each group becomes a tips page followed by one
 * page per question id. Question details are fetched only when a question page is built without
 * them, and the shared mHandler merges the results into the wrappers and the fragments still
 * registered in fragmentMap. Submitting is a chain: load any questions never opened, post all
 * answers as JSON, fetch the user's answer record, then open the report. Every failure in that
 * chain hides loading, shows a toast and re-enables the submit button.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.QuestionDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.dataloader.question.QuestionLoader;
import com.android.tiku.pharmacist.frg.QuestionAnswerCardFragment;
import com.android.tiku.pharmacist.frg.QuestionFragment;
import com.android.tiku.pharmacist.frg.QuestionTipsFragment;
import com.android.tiku.pharmacist.model.PaperUserAnswerBrief;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Passes itself to each loader as the request environment, identified by getEnvironmentTag.
 */
public class PaperActivity extends BaseQuestionActivity implements IEnvironment{
	
	/**boxid，从EduPrefStore获取 **/
	private long boxId ;
	/**paperId，传过来的数据 **/
	private long paperId ;
	/** 试卷题目总数 **/
	private int questionCount ;
	/** 传过来的数据paperType**/
	private int paperType ;
	/** 传过来的数据techId**/
	private long techId;
	
	/** 本次试卷返回的wrapper **/
	private PaperContent paperContent;
	
	
	/**用于题目详细信息的返回**/
	private QuestionLoader mQuestionLoader ;
	
	/**存储当前题目的fragment；questionId 为主键 **/
	private Map<Long, WeakReference<QuestionFragment>> fragmentMap = new LinkedHashMap<Long, WeakReference<QuestionFragment>>();
	
	/**存储questionwrapper便于查找；questionId 为主键 **/
	private Map<Long, QuestionWrapper> mQuestionWrapperMap = new LinkedHashMap<Long, QuestionWrapper>();
	
	/**用于未打开题目的检查**/
	private Map<Long, QuestionWrapper> mUnLoadQuesitons = new LinkedHashMap<Long, QuestionWrapper>();
	
	private PaperAdapter mAdapter;
	
	/**
	 * Shared callback for the lazy per-question loads made through mQuestionLoader; a failure only
	 * hides the loading indicator.
	 */
	private IBaseLoadHandler mHandler = new IBaseLoadHandler() {
		
		@Override
		public void onDataBack(Object object) {
			dismissLoading();
			// A null or empty list passes through harmlessly, because resetQuestionWrappers
			// ignores it.
			List<Question> questions = (List<Question>) object;
			//重新设置questionWrapper
			resetQuestionWrappers(questions);
		}
		
		@Override
		public void onDataFail(DataFailType dataFailType) {
			dismissLoading();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
        attachKeyboardListeners();
	}

	@Override
	protected void onHideKeyboard() {
		super.onHideKeyboard();
		LogUtils.i("onHideKeyboard ");
		try {
			// The flag is set only after a show event has been posted, so a hide that arrives
			// before any show posts nothing.
			if(!mHasStartedKeyboardAdjust) {
				LogUtils.d("key board init state, do nothing");
				return;
			} 
			
			if(practicesViewPager != null &&
					mAdapter != null &&
					questionWrappers != null && questionWrappers.size() > 0) {
				// On the answer-card page the index equals questionWrappers.size(), so get throws
				// and the catch below absorbs it.
				int index = practicesViewPager.getCurrentItem();
				long questionId = questionWrappers.get(index).questionId;
				
				EventBus.getDefault().post(new CommonMessage(
						CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT).
						put("qId", questionId));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onShowKeyboard(int keyboardHeight) {
		super.onShowKeyboard(keyboardHeight);
		
		LogUtils.i("onShowKeyboard " + keyboardHeight);
		
		try {
			if(practicesViewPager != null &&
					mAdapter != null &&
					questionWrappers != null && questionWrappers.size() > 0) {
				int index = practicesViewPager.getCurrentItem();
				long questionId = questionWrappers.get(index).questionId;
				
				EventBus.getDefault().post(new CommonMessage(
						CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT).
						put("qId", questionId).put("height", keyboardHeight));
				
				// Recorded only after a show event was actually posted, which arms onHideKeyboard.
				mHasStartedKeyboardAdjust = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData(){
		Intent intent = getIntent();
		
		boxId = Long.parseLong( EduPrefStore.getInstance().getCurrentBoxId(this));
		paperId = intent.getLongExtra("paperId", 0);
		paperType = intent.getIntExtra("paperType", 0);
		techId = intent.getLongExtra("techId", 0);
		
		// Starts every paper with the answer-card flag off, because onBackPressed and the
		// card-jump event read this flag.
		EduPrefStore.getInstance().setAnswerCardIsShow(this, false);
		
		loadData();
	}
	
	private void loadData(){
		// Loading is hidden in either callback; the pager has no adapter until the paper arrives.
		showLoading();
		IBaseLoadHandler baseLoadHandler = new IBaseLoadHandler() {
			
			@Override
			public void onDataBack(Object object) {
				paperContent = (PaperContent) object;
				// A null paper goes down the failure path, which only hides loading and leaves the
				// pager empty.
				if(paperContent == null){
					onDataFail(DataFailType.DATA_EMPTY);
					return;
				}
				dismissLoading();
				// Must run before the adapter is created, since getCount and getItem read
				// questionWrappers.
				parseData();
				mAdapter = new PaperAdapter(getSupportFragmentManager());
				practicesViewPager.setAdapter(mAdapter);
				practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						//设置答题卡数据刷新
						if(position+1 >= mAdapter.getCount()){
							practicesHeader.setAvailable( false);
							if(questionAnswerCardFragmentOfLastViewPager != null && questionAnswerCardFragmentOfLastViewPager.adapter != null){
								questionAnswerCardFragmentOfLastViewPager.adapter.notifyDataSetChanged();
							}
						}else{
							if(!practicesHeader.available){
								practicesHeader.setAvailable( true);
							}
						}
						
						initPopSettingCollection(position);
						
					}
					
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// Any swipe movement hides the soft keyboard.
						hideKeyBoard();
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
				});
				// Timing starts only once the pager is ready.
				practicesHeader.startTiming();
			}
			
			@Override
			public void onDataFail(DataFailType dataFailType) {
				dismissLoading();
			}
		};
		CommonDataLoader.getInstance().loadPaper(String.valueOf(paperId), String.valueOf(boxId), this, this, baseLoadHandler);
		
	} 
	
	
	/**将试卷数据转化为questionWrappers**/
	private void parseData(){
		mTitle = paperContent.paper_info.title;
		questionCount = ExerciseDataConverter.getPaperQuestionCount(paperContent);
		List<PaperContent.Group> questionGroup = paperContent.question_list.group_list;
		// With no groups, questionWrappers stays empty and mQuestionLoader stays null, so the
		// pager shows only the answer card.
		if(questionGroup != null && questionGroup.size() > 0){
			//需要加载的id 的集合
			List<Long> allIds = new ArrayList<Long>();
			for(int i = 0; i < questionGroup.size(); i++){ 
				PaperContent.Group group = questionGroup.get(i);
				
				// Type 1 marks a group header and type 0 a question; PaperAdapter.getItem chooses
				// the fragment by this value.
				QuestionWrapper questionWrapper = new QuestionWrapper();
				questionWrapper.group = group;
				questionWrapper.groupIndex = i;
				questionWrapper.type = 1;
				questionWrappers.add(questionWrapper);
				
				List<Long> qIds = group.question_id_list;
				if(qIds != null && qIds.size() > 0){
					allIds.addAll(qIds);
					for(int j = 0; j < qIds.size(); j++){
						QuestionWrapper tempQWrapper = new QuestionWrapper();
						tempQWrapper.titleName = mTitle;
						tempQWrapper.questionId = qIds.get(j);
						tempQWrapper.type = 0;
						tempQWrapper.answers = new ArrayList<QuestionWrapper.Answer>();
						tempQWrapper.topicTotalCount = questionCount;
						// Example: groups with 2 and 1 ids give [G0, Q1, Q2, G1, Q3], with
						// startTopicIndex 1, 2, 3. A repeated id overwrites its map entry, so the
						// numbering does not advance for it.
						tempQWrapper.startTopicIndex = mQuestionWrapperMap.size()+1;
						questionWrappers.add(tempQWrapper);
						mQuestionWrapperMap.put(tempQWrapper.questionId, tempQWrapper);
					}
				}
			}
			// The loader gets every question id of the paper and reports through mHandler.
			mQuestionLoader = new QuestionLoader(this, this, allIds, 20,mHandler);
		}
	}
	
	private void resetQuestionWrapper(Question question, QuestionWrapper q ){
		
		if(q != null)
			q.question = question;
		//question的数据格式化
		ExerciseDataConverter.parseQuestionField(question);
		//根据question的topic重建 答案集合 questionWrapper.answers
		List<Question.Topic> topics = question.topic_list;
		if(topics != null && topics.size() > 0){
			Iterator<Question.Topic> iterator = topics.iterator();
            Question.Topic topic;
			while(iterator.hasNext()){
                topic = iterator.next();
				QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
				answer.topicId = topic.id;
				answer.questionId = question.id;
				answer.qtype = topic.qtype;
				answer.optionAnswers = new ArrayList<>();
				// One blank slot per option, or a single slot when the topic has no options; for
				// example, 4 options give an array of length 4.
				answer.blankAnswers = new String[topic.option_list == null || topic.option_list.size() == 0 ?  1 : topic.option_list.size()];
				q.answers.add(answer);
			}
		}
		
		//对QuestionWrapper 中每个的titleName赋值
		q.question.title = q.titleName;
	}
	
	
	private void loadQuestionsWhenSubmit(long[] ids ){
		// Used only by the submit path: merging must finish before submitAnswers, so posted
		// answers cover every question.
		IBaseLoadHandler handler = new IBaseLoadHandler() {
			@Override
			public void onDataBack(Object object) {
				List<Question> results = (List<Question>) object;
				// An empty or null result is routed to the failure path.
				if(results != null && results.size() > 0){
					resetQuestionWrappers(results);
					submitAnswers();
				}else{
					onDataFail(DataFailType.DATA_EMPTY);
				}
			}
			@Override
			public void onDataFail(DataFailType dataFailType) { 

				dismissLoading();
				ToastUtils.show(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);  
				setSubmitBtnEnable(true);
				
			}
		};
		// Here the box id is parsed as an int for this loader call.
		QuestionDataLoader.getInstance().loadQuestionByIds(this, this, handler, Integer.parseInt( EduPrefStore.getInstance().getCurrentBoxId(this)), ids);
	}

	private void loadQuestion(long questionId){
		showLoading();
		// The loading shown here is hidden by mHandler's callbacks.
		mQuestionLoader.loadQuestion(questionId);
	}


	private Fragment showQuestion(QuestionWrapper questionWrapper) {
		QuestionFragment fragment = new QuestionFragment();
		Bundle bundle=new Bundle();
		bundle.putParcelable("questionWrapper", questionWrapper);
		fragment.setArguments(bundle);
		
		//判断此题是否收藏
		if(!mCollectedMap.containsKey(questionWrapper.questionId))
			verifyQuestionIsCollect();
		
		// Details are requested only when the wrapper has no question yet.
		if(questionWrapper.question == null){
			loadQuestion(questionWrapper.questionId);
		}
		// Registered so resetQuestionWrappers can push the model into this fragment when the lazy
		// load returns.
		fragmentMap.put(questionWrapper.questionId, new WeakReference<QuestionFragment>(fragment));
		return fragment;
	}

	/**
	 * Group headers need no loading; the tips fragment receives the wrapper through its arguments.
	 */
	private Fragment showGroup(QuestionWrapper questionWrapper) {
		QuestionTipsFragment fragment = new QuestionTipsFragment();
		Bundle bundle=new Bundle();
		bundle.putParcelable("questionWrapper", questionWrapper);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	
	@Override
	public void onEventMainThread(CommonMessage msg){
		super.onEventMainThread( msg);
		switch (msg.type) {
		case SUBMIT_HOMEWORK: 
			boolean isAllDone = (boolean) msg.get("isAllDone");
			if(isAllDone){
				//提交答案
				tempSubmitAnswers();
			}else{
				// When not all questions are answered, the user confirms first; the confirm button
				// leads to tempSubmitAnswers through submitTipPopupWindowDelegate.
				showBackTipPopupWindow(R.string.tip_unalldone_submit,submitTipPopupWindowDelegate);
			}
			break;
		case QUESTION_ANSWER_CARD_ITEM_JUMP:
			int position = (int) msg.get("position");
			int group_index = (int) msg.get("group_index");
			if(EduPrefStore.getInstance().isAnswerCardIsShow( this) && questionAnswerCardFragment != null){
				questionAnswerCardFragment.finish();
			}
			// Adds group_index to the card's position to step over the group header pages that
			// precede the question.
			practicesViewPager.setCurrentItem(position + group_index);
			break;
		default:
			break;
		}
	}
	
	private void tempSubmitAnswers(){
		showLoading();
		// Submit stays disabled until a failure callback turns it back on.
		setSubmitBtnEnable(false);
		// 获取未加载过的题目，加载完成后再提交
		mUnLoadQuesitons = ExerciseDataConverter.filterUnLoadQuestion(questionWrappers);
		if(mUnLoadQuesitons == null || mUnLoadQuesitons.size() == 0){
			submitAnswers();
		}else{
			Set<Long> key = mUnLoadQuesitons.keySet();
			Iterator<Long> it = key.iterator();
			// The unloaded question ids are copied into an array in the map's iteration order.
			long[] ids = new long[key.size()];
			int i = 0;
			while(it.hasNext()){
				ids[i] = it.next();
				i++;
			}
			loadQuestionsWhenSubmit(ids);
		}
	}
	
	
	private void submitAnswers(){
		// JSON is built from every wrapper, including group headers, before the request is sent.
		String result = ExerciseDataConverter.questionWrapperToJson( questionWrappers);
		IBaseLoadHandler handler = new IBaseLoadHandler() {
			
			@Override
			public void onDataFail(DataFailType dataFailType) {
				dismissLoading();
				ToastUtils.show(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);
				setSubmitBtnEnable(true);
			}
			
			@Override
			public void onDataBack(Object object) {
				//提交成功
				loadPaperUserAnswer();
			}
		};
		// The end time is stamped just before posting and paired with mStartTime.
		mEndTime = System.currentTimeMillis();
		QuestionDataLoader.getInstance().postPaper(PaperActivity.this, PaperActivity.this, boxId, techId, paperId, paperType, mStartTime, mEndTime, result, handler);
	}
	
	private void loadPaperUserAnswer(){
		IBaseLoadHandler handler = new IBaseLoadHandler() {
			
			@Override
			public void onDataFail(DataFailType dataFailType) {
				dismissLoading();
				ToastUtils.show(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);
				setSubmitBtnEnable(true);
			}
			
			@Override
			public void onDataBack(Object object) {
				List<PaperUserAnswerBrief> result = (List<PaperUserAnswerBrief>) object;
				if(result == null || result.size() == 0){
					onDataFail(DataFailType.DATA_EMPTY);
				}else{
					// Flags the practice totals for refresh before leaving for the report.
					EduPrefStore.getInstance().setIsPraticeTotalNeedRefresh( PaperActivity.this, true);
					// The first record's id is treated as this submission's answer id.
					long userAnswerId = result.get(0).id;
					ActUtils.toExerciseReportAct(PaperActivity.this,false, String.valueOf( 0),String.valueOf( 0), String.valueOf( paperId), String.valueOf(userAnswerId), true);
				}
			}
		};
		CommonDataLoader.getInstance().loadPaperUserAnswer(String.valueOf(boxId), String.valueOf(paperId), this, this, handler);
	}
	
	/**重新设置QuestionWrapper**/
	private void resetQuestionWrappers(List<Question> questions) { 
		if(questions != null && questions.size() > 0){
			for(int i = 0; i < questions.size() ; i++){
				Question question = questions.get(i);
				// Looked up by question id; an id missing from the map yields null.
				QuestionWrapper questionWrapper = mQuestionWrapperMap.get(question.id);
				resetQuestionWrapper(question,questionWrapper);
				WeakReference<QuestionFragment> wf = fragmentMap.get(question.id);
				if(wf != null){
					QuestionFragment tempFrag = fragmentMap.get(question.id).get();
					if(tempFrag != null){
						tempFrag.setModel(questionWrapper);
					}
					// The entry is removed after delivery, so each registered fragment is updated
					// once.
					fragmentMap.remove(question.id);
				}
				
			}
		}
	}

	
	@Override
	public String getEnvironmentTag() {
		return "PaperActivity";
	}
	
	/**
	 * Pages are built on demand and destroyed by the state adapter, which is why fragmentMap holds
	 * weak references.
	 */
	private class PaperAdapter extends FragmentStatePagerAdapter {
		public PaperAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override  
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position < questionWrappers.size()) {
				QuestionWrapper questionWrapper = questionWrappers.get(position);
				switch (questionWrapper.type) {
				case 1:
					fragment = showGroup(questionWrapper);
					break;
				case 0:
					fragment = showQuestion(questionWrapper);
					break;
				// A wrapper type other than 0 or 1 yields a null fragment.
				default:
					break;
				}
			} else {
				
				// Kept so onPageSelected can refresh this card when the last page is selected.
				questionAnswerCardFragmentOfLastViewPager = QuestionAnswerCardFragment.newInstance(questionWrappers, mTitle,3,true);
				fragment = questionAnswerCardFragmentOfLastViewPager;
			}

			return fragment;
		}
		
		@Override
		public int getCount() {
			// The extra page is the answer card.
			return questionWrappers.size() + 1;
		}
		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			return super.instantiateItem(container, position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			
			// Drops the entry for a destroyed page so that loads arriving later do not target it.
			if(position < questionWrappers.size()) {
				fragmentMap.remove(questionWrappers.get(position).questionId);
			}
			
			
		}
	}


	
	private PopupWindow mBackTipPop;
	private BackTipPopupWindow mBackTipPopupWindow;
	
	/**
	 * Used for the exit confirmation: saving closes the activity without submitting.
	 */
	BackTipPopupWindow.BackTipPopupWindowDelegate backTipPopupWindowDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
		
		@Override
		public void onSaveClick() {
			finish();
		}
		
		@Override
		public void onCancelClick() {
			mBackTipPop.dismiss();
		}
	};

	/**
	 * Used for the incomplete-submit confirmation: saving proceeds with submission.
	 */
	BackTipPopupWindow.BackTipPopupWindowDelegate submitTipPopupWindowDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
		
		@Override
		public void onSaveClick() {
			mBackTipPop.dismiss();
			tempSubmitAnswers();
		}
		
		@Override
		public void onCancelClick() {
			mBackTipPop.dismiss();
		}
	};
	
	@Override
	public void onBackPressed() {
		if(mIsPopupWindowShow){
			EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
			mIsPopupWindowShow = false;
			return;
		}
		if(EduPrefStore.getInstance().isAnswerCardIsShow( this) && questionAnswerCardFragment != null){
			//当前处于answercard界面 = 》关闭答题卡
			questionAnswerCardFragment.finish();
			return;
		}
		if(llytPause.getVisibility() == View.VISIBLE){
			llytPause.setVisibility( View.GONE);
			//开始计时
			practicesHeader.startTiming();
		}else{
			//提示
			showBackTipPopupWindow(R.string.tip_unalldone_exit,backTipPopupWindowDelegate);
		}
	
	}

	private void showBackTipPopupWindow(int tipContentResource,BackTipPopupWindow.BackTipPopupWindowDelegate delegate){
		// A new popup is built on every call and fills the screen.
		mBackTipPopupWindow = new BackTipPopupWindow(this, delegate);
		mBackTipPop = new PopupWindow(mBackTipPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		mBackTipPopupWindow.setTipContent(getApplication().getString( tipContentResource));
		
		// Color.alpha(0) is 0, giving a transparent background; with focusable and
		// outside-touchable set, a touch outside dismisses the popup.
		mBackTipPop.setBackgroundDrawable(new ColorDrawable(Color.alpha( 0)));
		mBackTipPop.setFocusable(true);
		
		mBackTipPop.setOutsideTouchable(true);
		mBackTipPop.showAsDropDown(findViewById( R.id.v_top));
		// Set after showing, so the update() call below applies it to the window already shown.
		mBackTipPop.setAnimationStyle(R.anim.popupwindow);
		mBackTipPop.update();
	}

}
