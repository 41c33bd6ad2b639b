/*
 * Shows an answer card for a practice set. onCreate splits the question list from the arguments
 * into group header entries and answerable questions, and tags each question with the index of the
 * header before it. onCreateView then finds the views, sets the title bar, builds the
 * sticky-header grid adapter from those two lists and applies theme colours, in that order. The
 * submit button reports analytics events and posts a SUBMIT_HOMEWORK message on the EventBus that
 * says whether isAllAnswered found every question answered. finishAnswerCard records in
 * preferences that the card is not shown and pops the fragment back stack.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.adapter.QuestionAnswerCardHeadersGridViewAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.question.BasePanel;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerCardFragment extends BaseFragment{

	/**
	 * Packs all five values into the arguments bundle so onCreate can read them back; the keys
	 * used here must match the ones read there.
	 */
	public static QuestionAnswerCardFragment newInstance(ArrayList<QuestionWrapper> questionWrappers, String exerciseTitle, int type, boolean hideHeader,int exerciseMode){
		QuestionAnswerCardFragment answerCardFragment=new QuestionAnswerCardFragment();
		Bundle bundle=new Bundle();
		bundle.putParcelableArrayList("questionWrappers", questionWrappers);
		bundle.putBoolean("isHideHeader", hideHeader);
		bundle.putInt("type", type);
		bundle.putString("exerciseTitle", exerciseTitle);
		bundle.putInt("exerciseMode", exerciseMode);  
		answerCardFragment.setArguments(bundle);
		return answerCardFragment;
	}
	
	/**
	 * Holds only the answerable entries, in input order; the adapter shares this list and the
	 * submit handler checks it.
	 */
	List<QuestionWrapper> questions=new ArrayList<QuestionWrapper>();
	/**
	 * Holds the entries whose group is non-null, in input order; a non-empty list also changes the
	 * title text in setupTitles.
	 */
	private List<QuestionWrapper> groupHeaders=new ArrayList<QuestionWrapper>();
	private RelativeLayout titleContainer;
	private View bottomDivider;
	private View topDivider;
	private TextView exerciseName;
	private View cushionView;
	private View header;
	private Button commitButton;
	TextView arrowTitle;
	TextView middleTitle;
	private StickyGridHeadersGridView answerCardGrid;
	private RelativeLayout container;
	
	private boolean hideHeader;
	private int type;
	private String exerciseTitle;
	private List<QuestionWrapper> questionWrappers;
	public  QuestionAnswerCardHeadersGridViewAdapter  adapter ;
	private int exerciseMode;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		if (bundle!=null) {
			hideHeader=bundle.getBoolean("isHideHeader");
			type=bundle.getInt("type");
			questionWrappers=bundle.getParcelableArrayList("questionWrappers");
			exerciseTitle=bundle.getString("exerciseTitle");
			exerciseMode=bundle.getInt("exerciseMode");
			if (questionWrappers!=null&&questionWrappers.size()>0) {
				// groupIndex starts at -1, so questions that come before any group header keep -1,
				// and each header raises it by one; for example header, q, q, header, q gives the
				// three questions indexes 0, 0 and 1.
				int groupIndex=-1;
				for (int i = 0; i < questionWrappers.size(); i++) {
					QuestionWrapper question = questionWrappers.get(i);
					if (question.group!=null) {
						groupHeaders.add(question);
						groupIndex++;
					}else{
						question.groupIndex = groupIndex;
						questions.add(question);
					}
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frg_question_answer_card,container, false);
		this.container = (RelativeLayout) layout.findViewById(R.id.rl_container);
		arrowTitle=(TextView) layout.findViewById(R.id.tv_arrow_title);
		middleTitle=(TextView) layout.findViewById(R.id.tv_middle_title);
		titleContainer = (RelativeLayout) layout.findViewById(R.id.rl_title_container);
		bottomDivider = layout.findViewById(R.id.v_bottom_divider);
		topDivider = layout.findViewById(R.id.v_top_divider);
		exerciseName= (TextView) layout.findViewById(R.id.tv_exercise_name);
		cushionView=layout.findViewById(R.id.v_cushion);
		commitButton=(Button) layout.findViewById(R.id.btn_commit);
		header=layout.findViewById(R.id.header);

		answerCardGrid=  (StickyGridHeadersGridView) layout.findViewById(R.id.sghgv_answer_card);
		answerCardGrid.setAreHeadersSticky(false);
		answerCardGrid.setHeadersIgnorePadding(true);
		answerCardGrid.requestFocus();
		if(exerciseMode == 3){
			commitButton.setVisibility(View.GONE);
		}else{
			commitButton.setVisibility(View.VISIBLE);
		}
		// The three setup calls need the views found above, and setupTitles and setupAdapter also
		// need the lists built in onCreate, which runs before this method.
		setupTitles();
		setupAdapter();
		applyTheme();
		return layout;
	}



	private void setupAdapter() {
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"submit");
				HiidoUtil.reportEvent(getActivity(),"submit");
				MobclickAgent.onEvent(getActivity(), "ZT_Submit");
	   			HiidoUtil.reportEvent(getActivity(),"ZT_Submit");
				// The message is posted only when there is at least one answerable question, while
				// the analytics events above are sent on every click, even when the list is empty.
				if (questions!=null&&questions.size()>0){
					boolean isAllDone=isAllAnswered(questions);
					EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK)
							.putValue("isAllDone", isAllDone));
				}
                
			}
			
		});
		 // The adapter receives the same list objects built in onCreate(Bundle), so it must be created
		 // after that parsing has run.
		 adapter=new QuestionAnswerCardHeadersGridViewAdapter(getActivity(), questions, groupHeaders, type, R.layout.header_question_answer_card, R.layout.item_question_answer_card);
		answerCardGrid.setAdapter(adapter);
	}

	private void setupTitles() {
		if (hideHeader) {
			header.setVisibility(View.GONE);
		}else{
			middleTitle.setText("答题卡");
			arrowTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishAnswerCard();
				}
			});
		}
		// A non-empty header list means the set is split into groups, so the exercise title gets a
		// prefix and the cushion view is hidden; otherwise only the plain title is shown.
		if (groupHeaders!=null&&groupHeaders.size()>0) {
			exerciseName.setText("试卷"+"·"+exerciseTitle);
			cushionView.setVisibility(View.GONE);
		}else{
			exerciseName.setText(exerciseTitle);
		}
	}
	
	/**
	 * Returns true only when each question has a recorded answer, and both loops stop at the first
	 * miss because they break once result is false. An empty list returns true, and a question
	 * with null or empty answers counts as unanswered. Choice and judging answers need a non-empty
	 * optionAnswers list; completion and short-answer answers need at least one non-null,
	 * non-empty blank; other qtypes leave result unchanged.
	 */
	public static boolean isAllAnswered(List<QuestionWrapper> questions) {
		boolean result = true;
		for (QuestionWrapper question: questions) {
			if (!result) {
				break;
			}

			// More than one answer means sub-questions, and every one must pass; for example, a
			// single-choice answer with one option chosen plus a completion answer with blanks ""
			// and "x" passes, while blanks "" and null fail.
			if (question.answers != null && question.answers.size() > 1) {
				// 子问答案
				for(QuestionWrapper.Answer answer : question.answers) {
					if (!result) {
						break;
					}

					switch (answer.qtype) {
					case BasePanel.TYPE_SINGLE_CHOICE:
					case BasePanel.TYPE_MULT_CHOICE:
					case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
					case BasePanel.TYPE_JUDGING:
						if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
							result = false;
						}
						break;
					case BasePanel.TYPE_COMPLETION:
					case BasePanel.TYPE_SHORT_ANSWER:
						// 至少填写了一个空即视为已作答
						if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
							// result is reset to false here and set back to true only when a
							// filled blank turns up, so an answer whose blanks are all null or
							// empty fails.
							result = false;
							for (int i = 0; i < answer.blankAnswers.length; i++) {
								if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
									result = true;
									break;
								}
							}
						} else {
							result = false;
						}
						break;
					default:
						break;
					}
				}
			} else {
				// A single answer is checked the same way, and a null first entry or an empty list
				// marks the question unanswered.
				if (question.answers != null && question.answers.size() > 0 && question.answers.get(0) != null){
					QuestionWrapper.Answer answer = question.answers.get(0); 
					
					switch (answer.qtype) {
					case BasePanel.TYPE_SINGLE_CHOICE:
					case BasePanel.TYPE_MULT_CHOICE:
					case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
					case BasePanel.TYPE_JUDGING:
						if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
							result = false;
						}
						break;
					case BasePanel.TYPE_COMPLETION:
					case BasePanel.TYPE_SHORT_ANSWER:
						if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
							result = false;
							for (int i = 0; i < answer.blankAnswers.length; i++) {
								if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
									result = true;
									break;
								}
							}
						} else {
							result = false;
						}
						break;
					default:
						break;
					}
				} else {
					result = false;
				}
			}
		}

		return result;
	}
	
	
	/**
	 * Works only after onCreateView has assigned commitButton.
	 */
	public void setSubmitEnabled(boolean enabled){
	    commitButton.setEnabled(enabled);	    
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		
		// Runs at the end of onCreateView, so every view coloured here must already have been
		// found there.
		ThemePlugin.getInstance().applyBackgroundColor(titleContainer, R.color.question_answer_card_title_text_bg_color);
		
		ThemePlugin.getInstance().applyTextColor(exerciseName, R.color.question_answer_card_title_text_color);
		
		ThemePlugin.getInstance().applyBackgroundColor(bottomDivider, R.color.report_grid_header_divider);
		
		ThemePlugin.getInstance().applyBackgroundColor(topDivider, R.color.report_grid_header_divider);
		
		ThemePlugin.getInstance().applyBackgroundColor(cushionView, R.color.question_answer_card_bg_color);
		
		getThemePlugin().applyBackgroundColor(container, R.color.question_answer_card_bg_color);
		
		//提交按钮
		getThemePlugin().applyBackgroundDrawable(commitButton, R.drawable.selector_setting_btn_exit).applyTextColor(commitButton, R.color.question_answer_card_submit_btn_text_color);
	}
	
	/**
	 * 关闭答题卡，并记录答题卡不再显示
	 */
	public void finishAnswerCard() {
		EduPrefStore.getInstance().setAnswerCardShown(getActivity(), false);
		getFragmentManager().popBackStack();
	}


}
