/*
 * Shows the description page for a question group: onCreateView inflates the layout, bindTips
 * fills it from the arguments and applyTheme colours it. There is no factory method, so the caller
 * must set arguments holding a QuestionWrapper under "questionWrapper" whose group is non-null,
 * and may add an int under "groupIndex".
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.question.QuestionIndex;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.R;

public class QuestionTipsFragment extends BaseFragment {

	private QuestionWrapper question;
	private int groupIndex;

	private LinearLayout tipContainer;
	private QuestionIndex questionIndex;
	private ImageView handTip;
	private TextView tipsText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frg_question_tips,container, false);
		questionIndex = (QuestionIndex) layout.findViewById(R.id.index_question_tips);
		tipsText = (TextView) layout.findViewById(R.id.tv_question_tips_txt);
		handTip=(ImageView) layout.findViewById(R.id.iv_hand_tip);
		tipContainer=(LinearLayout) layout.findViewById(R.id.ll_tip_container);
		bindTips();
		applyTheme();
		return layout;
	}

	private void bindTips() {
		Bundle bundle = getArguments();
		question=(QuestionWrapper) bundle.getParcelable("questionWrapper");
		// A missing groupIndex defaults to 0.
		groupIndex=bundle.getInt("groupIndex", 0);
		// The group's name becomes the index title and its description becomes the tip text.
		String group_name=question.group.group_name;
		questionIndex.setIndex(0, 0);
		questionIndex.setTitle(group_name);
		tipsText.setText(question.group.group_desc);
	}

	@Override
	public void applyTheme() {
		super.applyTheme();

		getThemePlugin().applyBackgroundColor(tipContainer, R.color.question_answer_card_bg_color);

		getThemePlugin().applyTextColor(tipsText,R.color.text_content);

		getThemePlugin().applyImage(handTip,R.mipmap.slide_tips);
	}
}
