/*
 * Builds an answer card from the question wrappers passed in the fragment arguments. onCreate
 * splits that list into group wrappers (non-null group) and plain questions, and tags each plain
 * question with the index of the group wrapper before it. onCreateView then finds the views, sets
 * up the header and title, binds both lists to a sticky-header grid adapter and applies theme
 * colours. The submit button checks whether every plain question has an answer and posts the
 * result as a SUBMIT_HOMEWORK message on the default EventBus. The back arrow clears the stored
 * answer-card flag and pops the back stack.
 */
package com.android.tiku.pharmacist.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.QuestionAnswerCardHeadersGridViewAdapter;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 */
public class QuestionAnswerCardFragment extends BaseFragment {

    private StickyGridHeadersGridView mAnswerCard;
    private Button mBtnCommit;

    private ImageView mIvShare, mIvArrow;
    private TextView mTvTitle;
    private View mRlHeader;
    /**
     * When true the whole title bar is hidden; otherwise it shows a fixed title and a back arrow
     * that calls finish.
     */
    private boolean isHideHeader;

    /**
     * Public so the host can reach it; it is built in initView from the two split lists, so it
     * stays null until onCreateView has run.
     */
    public QuestionAnswerCardHeadersGridViewAdapter adapter;

    private RelativeLayout rl_container;
    /**
     * 传入的所有题目
     */
    private List<QuestionWrapper> tempQuestionWrapperList;

    /**
     * 不是组合题对象（不存在组合题目时是总的题目）
     */

    private List<QuestionWrapper> questionWrapperList = new ArrayList<>();

    /**
     * 组合题对象
     */
    private List<QuestionWrapper> questionWrapperListForGroup = new ArrayList<>();

    /**
     * Passed on unchanged to the grid adapter; this class does not read it otherwise.
     */
    private int type;

    private String exerciseTitle;

    private RelativeLayout rl_title_container;
    private TextView tv_exercise_name;
    private View v_top_divider, v_bottom_divider;
    private View v_cushion;

    public QuestionAnswerCardFragment() {

    }

    /**
     * The bundle keys written here must match the ones read back in onCreate.
     */
    public static QuestionAnswerCardFragment newInstance(
            ArrayList<QuestionWrapper> questionWrappers, String exerciseTitle, int type, boolean isHideHeader) {
        QuestionAnswerCardFragment questionAnswerCardFragment = new QuestionAnswerCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionWrappers", questionWrappers);
        bundle.putBoolean("isHideHeader", isHideHeader);
        bundle.putInt("type", type);
        bundle.putString("exerciseTitle", exerciseTitle);
        questionAnswerCardFragment.setArguments(bundle);
        return questionAnswerCardFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both lists stay empty and isHideHeader stays false, so the card shows
        // no questions and the submit button posts nothing.
        Bundle args = getArguments();
        if (args != null) {
            isHideHeader = args.getBoolean("isHideHeader");
            type = args.getInt("type");
            tempQuestionWrapperList = args.getParcelableArrayList("questionWrappers");
            exerciseTitle = args.getString("exerciseTitle");

            // Equals the number of group wrappers seen so far minus one, so plain questions before
            // the first group get -1. Example: for [G, Q, Q, G, Q] the first two Qs get 0 and the
            // last Q gets 1.
            int groupIndex = -1;
            if (tempQuestionWrapperList != null && tempQuestionWrapperList.size() > 0) {
                for (int i = 0; i < tempQuestionWrapperList.size(); i++) {
                    QuestionWrapper questionWrapper = tempQuestionWrapperList.get(i);
                    //这里需要区分题目是否为组合题具体依据是group字段是否为空
                    //若是空则属于不是组合题目，不空为组合题目
                    if (questionWrapper.group != null) {
                        // Group wrappers go only to the adapter and are left out of the
                        // completeness check run on submit.
                        questionWrapperListForGroup.add(questionWrapper);
                        groupIndex++;
                    } else {
                        questionWrapper.groupIndex = groupIndex;
                        questionWrapperList.add(questionWrapper);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_question_answer_card, container, false);

        rl_container = (RelativeLayout) v.findViewById(R.id.rl_container);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mIvShare = (ImageView) v.findViewById(R.id.iv_share);
        mIvArrow = (ImageView) v.findViewById(R.id.iv_arrow);

        rl_title_container = (RelativeLayout) v.findViewById(R.id.rl_title_container);
        v_bottom_divider = v.findViewById(R.id.v_bottom_divider);
        v_top_divider = v.findViewById(R.id.v_top_divider);
        tv_exercise_name = (TextView) v.findViewById(R.id.tv_exercise_name);
        v_cushion = v.findViewById(R.id.v_cushion);

        mBtnCommit = (Button) v.findViewById(R.id.btn_commit);
        mRlHeader = v.findViewById(R.id.header);
        mAnswerCard = (StickyGridHeadersGridView) v.findViewById(R.id.sghgv_answer_card);
        // Headers scroll with the grid instead of pinning to the top, and they are laid out
        // ignoring the grid's padding.
        mAnswerCard.setAreHeadersSticky(false);
        mAnswerCard.setHeadersIgnorePadding(true);
        mAnswerCard.requestFocus();

        mBtnCommit.setVisibility(View.VISIBLE);

        // initHeader reads the lists filled in onCreate and the views found above, so it must come
        // after both; applyTheme runs last so that every view it colours already exists.
        initHeader();
        initView();
        applyTheme();
        return v;
    }

    private void initView() {
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no plain questions the click does nothing, so a card made only of group
                // wrappers never posts a submit message.
                if (questionWrapperList != null && questionWrapperList.size() > 0) {
                    boolean isAllDone = judgeIsAllQuestionDone(questionWrapperList);
                    // The receiver decides what to do with an incomplete sheet; this fragment only
                    // reports the flag.
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK).put("isAllDone", isAllDone));
                }
            }
        });
        // The adapter gets the same list objects that onCreate filled, not copies.
        adapter = new QuestionAnswerCardHeadersGridViewAdapter(getActivity(), questionWrapperList, questionWrapperListForGroup, type, R.layout.header_question_answer_card, R.layout.item_question_answer_card);
        mAnswerCard.setAdapter(adapter);
    }

    private void initHeader() {
        if (isHideHeader) {
            mRlHeader.setVisibility(View.GONE);
        } else {
            mTvTitle.setText("答题卡");
            mIvShare.setVisibility(View.INVISIBLE);
            mIvArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // A non-empty group list marks the sheet as a paper: the name gets a fixed prefix and the
        // spacer view is removed.
        if (questionWrapperListForGroup != null && questionWrapperListForGroup.size() > 0) {
            tv_exercise_name.setText("试卷·" + exerciseTitle);
            v_cushion.setVisibility(View.GONE);
        } else {
            tv_exercise_name.setText(exerciseTitle);
        }
    }

    //判断是否所有题目都已作答
    private boolean judgeIsAllQuestionDone(List<QuestionWrapper> items) {
        // isAllDone is the result and isFinish only stops the per-answer loop early. The two are
        // always set together and are not reset between items, and the outer loop stops at the
        // first unanswered item, so one unanswered question makes the whole result false.
        boolean isAllDone = true;
        boolean isFinish = true;
        for (QuestionWrapper item : items) {
            if (!isAllDone) {
                break;
            }
            // More than one answer means a composite question, and each sub-answer is checked in
            // turn.
            if (item.answers != null && item.answers.size() > 1) { //有组合小题（这里面还包含非组合小题）
                for (QuestionWrapper.Answer answer : item.answers) {
                    if (!isFinish) {
                        break;
                    }
                    // qtype values outside 0 to 5 match no case, leave both flags unchanged and so
                    // count as answered.
                    switch (answer.qtype) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // For qtype 0 to 3 an answer counts only if at least one option was
                            // chosen.
                            if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
                                isFinish = false;
                                isAllDone = false;
                            }
                            break;
                        case 4:
                        case 5:
                            // Fill-in types start as unanswered and become answered when any one
                            // blank holds non-empty text. For example, blanks {null, "", "x"} pass
                            // and {null, ""} fail.
                            isFinish = false;
                            isAllDone = false;
                            if (answer.blankAnswers != null &&
                                    answer.blankAnswers.length > 0) {
                                for (int i = 0; i < answer.blankAnswers.length; i++) {
                                    if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
                                        isFinish = true;
                                        isAllDone = true;
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                }
            } else if (item.answers != null && item.answers.size() > 0) { //没有组合小题,单小题
                // Exactly one answer: the same rules as the composite case, applied to that single
                // answer.
                if (item.answers.get(0) != null) {
                    QuestionWrapper.Answer answer = item.answers.get(0);
                    switch (answer.qtype) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
                                isFinish = false;
                                isAllDone = false;
                            }
                            break;
                        case 4:
                        case 5:
                            isFinish = false;
                            isAllDone = false;
                            if (answer.blankAnswers != null &&
                                    answer.blankAnswers.length > 0) {
                                for (int i = 0; i < answer.blankAnswers.length; i++) {
                                    if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
                                        isFinish = true;
                                        isAllDone = true;
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // A null sole answer counts as unanswered.
                    isFinish = false;
                    isAllDone = false;
                }
            } else {
                // An item whose answers list is null or empty counts as unanswered.
                isFinish = false;
                isAllDone = false;
            }
        }
        // An empty list returns true, though the click handler never calls this with one.
        return isAllDone;
    }

    /**
     * Lets the host enable or disable submitting. mBtnCommit exists only after onCreateView, so an
     * earlier call throws a NullPointerException.
     */
    public void setSubmitBtnEnable(boolean enable) {
        mBtnCommit.setEnabled(enable);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The title strip, dividers and spacer use the ThemePlugin singleton directly, and the
        // remaining views use the base class's plugin.
        ThemePlugin.getInstance().applyBackgroundColor(rl_title_container, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().applyTextColor(tv_exercise_name, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_bottom_divider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(v_top_divider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(v_cushion, R.color.question_answer_card_bg_color);
        getThemePlugin().applyBackgroundColor(rl_container, R.color.question_answer_card_bg_color);
        getThemePlugin().applyBackgroundColor(mRlHeader, R.color.main_blue_0b86e5);
        getThemePlugin().applyBackgroundDrawable(mBtnCommit, R.drawable.selector_setting_btn_exit)
                .applyTextColor(mBtnCommit, R.color.question_answer_card_submit_btn_text_color);
    }

    /**
     * Clears the stored shown flag before popping the back stack. It needs getActivity() and
     * getFragmentManager() to be non-null, so it only works while the fragment is attached.
     */
    public void finish() {
        EduPrefStore.getInstance().setAnswerCardIsShow(getActivity(), false);
        getFragmentManager().popBackStack();
    }
}
