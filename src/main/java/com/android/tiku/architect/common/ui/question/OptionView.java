/*
 * Shows one answer option as a check icon beside rich content. setModel binds it to an
 * OptionWrapper that carries the question type, position, option data and a right-or-wrong state.
 * In answering mode the icon shows the option's seq with a checkable selector chosen per question
 * type, and the owning panel toggles it through setChecked. In analysis mode the icon shows a
 * letter from the position and a fixed image for the state. The content is drawn through a
 * ContentProxy cached on the option.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

public class OptionView extends RelativeLayout implements IThemable {

    /**
     * A and B select the true and false icons for judging options in the answering branch of
     * applyTheme.
     */
    private final String optionLabelA = "A";
    private final String optionLabelB = "B";
    private final String optionLabelC = "C";
    private final String optionLabelD = "D";
    private final String optionLabelE = "E";

    //选项icon
    private CheckedTextView mChkTvIcon;
    //选项内容
    private ImageTextView mItvContent;


    /**
     * Set by setModel; applyTheme, getType and the show methods read it, so they need a prior
     * setModel.
     */
    private OptionWrapper mOptionWrapper;

    //是否是答题模式,false--练习，考试等模式,true--解析模式
    private boolean mShowAnswer;

    public OptionView(Context context) {
        super(context);
        init(context);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the icon and content children into this row and starts unchecked; no wrapper is
     * bound yet, so applyTheme is not called here.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_choice_question_option, this, true);
        mChkTvIcon = (CheckedTextView) findViewById(R.id.chktv_option_icon);
        mItvContent = (ImageTextView) findViewById(R.id.itv_option_content);
        setChecked(false);
    }

    /**
     * The checked state lives on the icon alone; OptionPanel reads and writes it through these two
     * methods.
     */
    public void setChecked(boolean checked) {
        mChkTvIcon.setChecked(checked);
    }

    public boolean isChecked() {
        return mChkTvIcon.isChecked();
    }

    /**
     * 返回选项的类型
     */
    public int getType() {
        return mOptionWrapper.qtype;
    }

    /**
     * 数据绑定
     */
    public void setModel(OptionWrapper wrapper, boolean showAnswer) {
        // A null wrapper is ignored and keeps the previous binding. The mode is stored before
        // applyTheme because applyTheme branches on it.
        if (wrapper != null) {
            mOptionWrapper = wrapper;
            mShowAnswer = showAnswer;

            applyTheme();
            showContent();
        }
    }

    @Override
    public void applyTheme() {
        // The row background is reset on every call. In answering mode the icon gets option.seq
        // and a selector per type; in analysis mode the show methods set the letter and the state
        // image.
        getThemePlugin().applyBackground(this, R.drawable.selector_option_item_bg);
        mItvContent.applyTheme();
        if(!mShowAnswer) {
            // Judging icons carry no text; their true or false look comes from the drawable alone.
            if (mOptionWrapper.qtype != BasePanel.TYPE_JUDGING) {
                mChkTvIcon.setText(mOptionWrapper.option.seq);
            }
            switch (mOptionWrapper.qtype) {
                case BasePanel.TYPE_SINGLE_CHOICE:
                    getThemePlugin().applyBackground(mChkTvIcon, R.drawable.selector_choice_option);
                    getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                    break;
                case BasePanel.TYPE_MULT_CHOICE:
                case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
                    getThemePlugin().applyBackground(mChkTvIcon, R.drawable.selector_mult_choice_option);
                    getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                    break;
                case BasePanel.TYPE_JUDGING:
                    // A seq of "A" gets the true icon and "B" the false one; any other seq leaves
                    // the icon background as it was.
                    if (!StringUtils.isNullOrEmpty(mOptionWrapper.option.seq)) {
                        if (mOptionWrapper.option.seq.equals(optionLabelA)) {
                            getThemePlugin().applyBackground(mChkTvIcon, R.drawable.selector_true_option);
                        } else if (mOptionWrapper.option.seq.equals(optionLabelB)) {
                            getThemePlugin().applyBackground(mChkTvIcon, R.drawable.selector_false_option);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (mOptionWrapper != null) {
                switch (mOptionWrapper.qtype) {
                    case BasePanel.TYPE_SINGLE_CHOICE:
                        showSingleChoice();
                        break;
                    case BasePanel.TYPE_MULT_CHOICE:
                    case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
                        showMultChoice();
                        break;
                    case BasePanel.TYPE_JUDGING:
                        showJudging();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A ContentProxy is made once per option and stored on the option object, so rebinding the
     * same option reuses it.
     */
    private void showContent() {
        if (mOptionWrapper.option != null) {
            if (mOptionWrapper.option.contentProxy == null) {
                mOptionWrapper.option.contentProxy = new ContentProxy(mOptionWrapper.option.content);
            }
            mOptionWrapper.option.contentProxy.setView(mItvContent);
        }
    }

    private void showSingleChoice() {
        // Analysis mode labels by position, so index 0 shows "A" and index 3 shows "D", whatever
        // option.seq holds.
        mChkTvIcon.setText(String.valueOf((char) (mOptionWrapper.index + 'A')));
        switch (mOptionWrapper.isRight) {
            // The unchecked case also resets the text color and clears the check; the marked cases
            // swap the image and check the icon.
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackground(mChkTvIcon, R.mipmap.choice_option_unchecked);
                getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                mChkTvIcon.setChecked(false);
                break;
            case ISRIGHT_FALSE:
                getThemePlugin().applyBackground(mChkTvIcon, R.mipmap.choice_option_checked_false);
                mChkTvIcon.setChecked(true);
                break;
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackground(mChkTvIcon, R.mipmap.choice_option_checked_true);
                mChkTvIcon.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void showMultChoice() {
        mChkTvIcon.setText(String.valueOf((char) (mOptionWrapper.index + 'A')));
        switch (mOptionWrapper.isRight) {
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackground(mChkTvIcon, R.mipmap.mult_choice_option_unchecked);
                getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                mChkTvIcon.setChecked(false);
                break;
            case ISRIGHT_FALSE:
                getThemePlugin().applyBackground(mChkTvIcon, R.mipmap.mult_choice_option_checked_false);
                mChkTvIcon.setChecked(true);
                break;
            // The half-true image is handled here for the multiple-choice types, matching the
            // half-true mark OptionPanel gives a right option the user also picked.
            case ISRIGHT_HALF_TRUE:
                getThemePlugin().applyBackground(mChkTvIcon, R.mipmap.mult_choice_option_checked_half_true);
                mChkTvIcon.setChecked(true);
                break;
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackground(mChkTvIcon, R.mipmap.mult_choice_option_checked_true);
                mChkTvIcon.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Each state has a true and a false image; setJudgingRes shows the first for index 0 and the
     * second for any other index, whereas answering mode keys on seq.
     */
    private void showJudging() {
        switch (mOptionWrapper.isRight) {
            case ISRIGHT_UNCHECK:
                setJudgingRes(R.mipmap.true_unchecked, R.mipmap.false_unchecked);
                break;
            case ISRIGHT_FALSE:
                setJudgingRes(R.mipmap.true_checked_false, R.mipmap.false_checked_false);
                break;
            case ISRIGHT_TRUE:
                setJudgingRes(R.mipmap.true_checked_true, R.mipmap.false_checked_true);
                break;
            default:
                break;
        }
    }

    private void setJudgingRes(int trueRes, int falseRes) {
        if (mOptionWrapper.index == 0) {
            getThemePlugin().applyBackground(mChkTvIcon, trueRes);
        } else {
            getThemePlugin().applyBackground(mChkTvIcon, falseRes);
        }
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Values of OptionWrapper.isRight, set by OptionPanel and switched on by the show methods.
     */
    public static final int ISRIGHT_UNCHECK = -1;
    public static final int ISRIGHT_FALSE = 0;
    public static final int ISRIGHT_TRUE = 2;
    public static final int ISRIGHT_HALF_TRUE = 1;

}
