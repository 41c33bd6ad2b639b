/*
 * Draws one option row of the solution screen from a SolutionChoicePanel.OptionWrapper: a letter
 * or true/false icon whose background shows the isRight state, plus the option content drawn into
 * an ImageTextView. setModel stores the wrapper, then calls applyTheme and showContent. applyTheme
 * resets the row background and picks the icon style by qtype. showContent hands the content view
 * to the option's ContentProxy. The ISRIGHT constants match the values the panel writes into
 * isRight.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

/**
 * 解析界面中每个答案选项View
 *
 */
public class SolutionOptionView extends RelativeLayout implements IThemable {

    public static final int ISRIGHT_TRUE = 2;
    public static final int ISRIGHT_HALF_TRUE = 1;
    public static final int ISRIGHT_FALSE = 0;
    public static final int ISRIGHT_UNCHECK = -1;

    private SolutionChoicePanel.OptionWrapper mModel;
    private CheckedTextView mTvIcon;
    private ImageTextView mItvContent;
    public SolutionOptionView(Context context) {
        super(context);
        init(context);
    }

    public SolutionOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Public, but each constructor already runs it. It must run before setModel, because
     * applyTheme uses both views found here.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_choice_solution_option, this, true);
        mTvIcon = (CheckedTextView) findViewById(R.id.iv_option_icon);
        mItvContent = (ImageTextView) findViewById(R.id.itv_option_content);
    }

    /**
     * A null wrapper is ignored, and the row keeps its last state.
     */
    public void setModel(SolutionChoicePanel.OptionWrapper optionWrapper) {
        if(optionWrapper == null) {
            return;
        } else {
            mModel = optionWrapper;
            // applyTheme also draws the icon state, so it needs mModel to have been set just
            // above.
            applyTheme();
            showContent();
        }
    }

    private void showContent() {
        if(mModel.option == null) {
            return;
        } else {
            // The ContentProxy is cached on the option itself, so later refreshes of the same
            // option reuse it rather than building a new one.
            if(mModel.option.contentProxy == null) {
                mModel.option.contentProxy = new ContentProxy(mModel.option.content);
            }
            mModel.option.contentProxy.setView(mItvContent);
        }

    }

    private void showSingleChoice() {
        // Turns the index into a letter: 0 gives 'A' and 2 gives 'C'.
        mTvIcon.setText(String.valueOf((char)(mModel.index + 65)));
        // ISRIGHT_HALF_TRUE has no case here, so a value of 1 leaves the previous background and
        // checked state unchanged.
        switch (mModel.isRight) {
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackgroundDrawable(mTvIcon,R.mipmap.choice_option_checked_true);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_FALSE:
                getThemePlugin().applyBackgroundDrawable(mTvIcon,R.mipmap.choice_option_checked_false);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackgroundDrawable(mTvIcon,R.mipmap.choice_option_unchecked);
                // Only the unchecked state sets the text color selector; the checked states keep
                // whatever color the view already had.
                getThemePlugin().applyTextColor(mTvIcon,R.drawable.selector_choice_option_text);
                mTvIcon.setChecked(false);
                break;
        }

    }

    private void showMultChoice() {
        mTvIcon.setText(String.valueOf((char)(mModel.index + 65)));
        switch (mModel.isRight) {
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackgroundDrawable(mTvIcon,R.mipmap.mult_choice_option_checked_true);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_HALF_TRUE:
                getThemePlugin().applyBackgroundDrawable(mTvIcon,R.mipmap.mult_choice_option_checked_half_true);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_FALSE:
                getThemePlugin().applyBackgroundDrawable(mTvIcon,R.mipmap.mult_choice_option_checked_false);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackgroundDrawable(mTvIcon,R.mipmap.mult_choice_option_unchecked);
                getThemePlugin().applyTextColor(mTvIcon,R.drawable.selector_choice_option_text);
                mTvIcon.setChecked(false);
                break;
        }
    }

    /**
     * Judging rows show no letter. Only the icon background changes, chosen by isRight and by
     * whether the row is the first option or a later one.
     */
    private void showJudging() {
        switch (mModel.isRight) {
            case ISRIGHT_TRUE:
                setJudgingRes(R.mipmap.true_checked_true,R.mipmap.false_checked_true);
                break;
            case ISRIGHT_FALSE:
                setJudgingRes(R.mipmap.true_checked_false,R.mipmap.false_checked_false);
                break;
            case ISRIGHT_UNCHECK:
                setJudgingRes(R.mipmap.true_unchecked,R.mipmap.false_unchecked);
                break;
        }
    }

    private void setJudgingRes(int trueRes,int falseRes) {
        // Index 0 takes the "true" image and every other index takes the "false" image. For
        // example, with isRight 2, row 0 gets true_checked_true and row 1 gets false_checked_true.
        if(mModel.index == 0) {
            getThemePlugin().applyBackgroundDrawable(mTvIcon,trueRes);
        } else {
            getThemePlugin().applyBackgroundDrawable(mTvIcon,falseRes);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundDrawable(this,R.drawable.selector_option_item_bg);
        mItvContent.applyTheme();
        // Any qtype value not listed leaves the icon as it was.
        switch (mModel.qtype) {
            case 0:
                showSingleChoice();
                break;
            case 1:
            case 2:
                showMultChoice();
                break;
            case 3:
                showJudging();
                break;
        }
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
