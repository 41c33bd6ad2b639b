/*
 * Shows the introduction page of a question group. The wrapper passed in the arguments supplies
 * the group name as the index title and the group description as body text, and the container,
 * text and hand-tip image follow the theme.
 */
package com.android.tiku.pharmacist.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.ui.question.QuestionIndex;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;

public class QuestionTipsFragment extends BaseFragment {

    /**
     * 模块
     */
    private QuestionWrapper mModel;

    private TextView mTvTipsContent;

    private QuestionIndex mQuestionIndex;
    private int groupIndex;
    private ImageView iv_hand_tip;
    private LinearLayout mLlTipContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_question_tips, container, false);
        mQuestionIndex = (QuestionIndex) v.findViewById(R.id.index_question_tips);
        mTvTipsContent = (TextView) v.findViewById(R.id.tv_question_tips_txt);
        iv_hand_tip = (ImageView) v.findViewById(R.id.iv_hand_tip);
        mLlTipContainer = (LinearLayout) v.findViewById(R.id.ll_tip_container);
        // initView fills the views found above and applyTheme then colours them, so both calls
        // must follow the lookups.
        initView();
        applyTheme();
        return v;
    }

    private void initView() {
        Bundle bundle = getArguments();
        // mModel.group is used without a check, so the wrapper passed in must have a non-null
        // group; missing arguments also fail here.
        mModel = bundle.getParcelable("questionWrapper");
        // Defaults to 0 when the key is absent.
        groupIndex = bundle.getInt("groupIndex", 0);
        String title = mModel.group.group_name;
        mQuestionIndex.setIndex(0, 0);
        mQuestionIndex.setTitle(title);
        mTvTipsContent.setText(mModel.group.group_desc);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(mLlTipContainer, R.color.question_answer_card_bg_color);
        getThemePlugin().applyTextColor(mTvTipsContent, R.color.text_content);
        getThemePlugin().applyImageResource(iv_hand_tip, R.mipmap.slide_tips);
    }

}
