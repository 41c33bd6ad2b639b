/*
 * Shows a vertical list of OptionView rows for a question's options, keeps the chosen option
 * indexes in answerArray, and writes them back to the Answer after each click. setData has to come
 * first: it parses answer.optionAnswers into indexes, inflates one row per option tagged with its
 * position, and checks the rows named in answerArray. Types 0 and 3 replace the single pick and
 * move the ViewPager on, while types 1 and 2 toggle each row.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/*
 *   answerArray的值
 *   例如有如下选项
 *   A  B   C  D   则 A 选项为 0 ， B 选项为1 以此类推     D 选项为 3
 *   answerArray 包含选择选项的下标的集合 由 answer.optionAnswers 解析得到  所以会有这种 两个选项的（A，C） answerArray { 0, 2}
 *   四个选项的 answerArray { 0, 1， 2 ，3}
 */
public class OptionPanel extends LinearLayout implements IThemable, View.OnClickListener {
	public static final String TAG = "OptionPanel";

	private List<OptionView> mChildren;
	private List<Question.Option> options;
	private LayoutInflater mLayoutInflater;
	private ViewPager viewPager;
	private QuestionWrapper.Answer answer;
	// 默认是单选
	private int qtype;
	private List<Integer> answerArray;

	public OptionPanel(Context context) {
		super(context);
		init(context);
	}

	public OptionPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OptionPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void onDestory() {

	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mLayoutInflater = (LayoutInflater) LayoutInflater.from(context);
		mChildren = new ArrayList<OptionView>();
		applyTheme();

	}

	/**
	 * Null or empty input leaves the panel as it was; viewpager may be null.
	 */
	public void setData(List<Question.Option> options, QuestionWrapper.Answer answer, ViewPager viewpager) {
		if (options == null || answer == null || options.size() == 0) {
			LogUtils.d(TAG, "options or answer is null");
			return;
		}
		this.answer = answer;
		this.qtype = answer.qtype;
		this.options = options;
		answerArray = ExerciseDataConverter.parseAnswerToIndex(answer.optionAnswers);
		this.viewPager = viewpager;

		initView();
	}

	/**
	 * <p>
	 * 据options解析完成数据 加载view
	 */
	private void initView() {
		OptionView optionView;
		// Rows of an earlier setData go first, so none of their checks stays beside the new ones.
		removeAllViews();
		mChildren.clear();
		for (int i = 0; i < options.size(); i++) {
			optionView = (OptionView) mLayoutInflater.inflate(R.layout.view_option_view, null);
			optionView.setType(qtype);
			optionView.setModel(options.get(i));
			optionView.setTag(i);
			optionView.setOnClickListener(this);
			mChildren.add(optionView);
			addView(optionView, i);
		}

		setOptionState(true);
	}

	/**
	 * Each stored index must be below the number of options, or mChildren.get throws.
	 */
	private void setOptionState(boolean ischecked) {
		if (answerArray != null && answerArray.size() > 0) {
			for (int i = 0; i < answerArray.size(); i++) {
				mChildren.get(answerArray.get(i)).setChecked(ischecked);
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
		// 题型 0、3 只能选一项，1、2 可选多项
		OptionView optionView = (OptionView) v;
		// The tag is the row's position, set in initView.
		int tag = (Integer) optionView.getTag();

		switch (qtype) {
		case 0:
		case 3:
			// Clicking the option that is already checked keeps the state but still moves to the
			// next page.
			if (!optionView.isChecked()) {
				setOptionState(false);
				answerArray.clear();
				optionView.setChecked(true);
				answerArray.add(tag);
			}
			// 自动滑动
			if (viewPager == null) {
				// Without a pager there is nothing to move, so skip paging and still write the
				// single-choice pick back to the answer.
				break;
			}
			int currentItemIndex = viewPager.getCurrentItem();
			if ((currentItemIndex + 1) < viewPager.getAdapter().getCount()) {
				viewPager.setCurrentItem(currentItemIndex + 1);
			}
			break;
		case 1:
		case 2:
			if (optionView.isChecked()) {
				optionView.setChecked(false);
				// Removes by value; remove(int) would treat tag as a position in the list.
				answerArray.remove(Integer.valueOf(tag));
				break;
			} else {
				optionView.setChecked(true);
				answerArray.add(tag);
			}
			break;

		default:
			break;
		}

		// Also runs after a deselect, because that break only leaves the switch.
		ExerciseDataConverter.writeToAnswer(answer, answerArray);

	}

	@Override
	public void applyTheme() {

	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}

}
