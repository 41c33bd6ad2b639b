/*
 * Renders one answer option of a question as a checkable letter badge beside a content view,
 * styled through the shared ThemePlugin. Callers set the type first and then the model, because
 * setModel reads mType to decide whether the badge shows the option's seq text and which selector
 * drawable it gets. Both init and setModel run applyTheme, so the styling follows the current type
 * and option.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.StringUtils;

/**
 * 选项视图
 */


public class OptionView extends RelativeLayout implements IThemable{
    /**
     * Badge whose checked state drives the selector drawables chosen in applyTheme.
     */
    private CheckedTextView mChkTvIcon;
    private ImageTextView mItvContent;

    private Question.Option mModel;
    /**
     * Mirrors the badge's checked state so callers can read it without touching the child view.
     */
    private boolean isChecked;
    /**
     * 0 picks the single-choice selector, 1 and 2 the multiple-choice one, and 3 a per-option
     * icon; other values give the badge no type-specific background.
     */
    private int mType;

    private final String A = "A";
    private final String B = "B";
    private final String C = "C";
    private final String D = "D";
    private final String E = "E";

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

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_choice_question_option, this, true);
        mChkTvIcon = (CheckedTextView) findViewById(R.id.chktv_option_icon);
        mItvContent = (ImageTextView) findViewById(R.id.itv_option_content);

        applyTheme();
    }

    /**
     * Updates both the badge and the stored flag, keeping isChecked() in step with what is drawn.
     */
    public void setChecked(boolean checked) {
        mChkTvIcon.setChecked(checked);
        this.isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setModel(Question.Option model) {
        this.mModel = model;

        // true/false options show an icon instead of the sequence letter
        if(mType != 3) {
            mChkTvIcon.setText(mModel.seq);
        }

        // The proxy is built once and kept on the option model, so binding the same option again
        // reuses it instead of wrapping the content again.
        if (mModel.contentProxy == null) {
            mModel.contentProxy = new ContentProxy(mModel.content);
        }
        mModel.contentProxy.setView(mItvContent);

        // Applied again here because the type-3 branch of applyTheme reads mModel.seq, which is
        // only known once a model is set.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundDrawable(this, R.drawable.selector_option_item_bg);
        mItvContent.applyTheme();
        switch (mType) {
            case 0:
                getThemePlugin().applyBackgroundDrawable(mChkTvIcon, R.drawable.selector_choice_option)
                        .applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);

                break;
            case 1:
            case 2:
                getThemePlugin().applyBackgroundDrawable(mChkTvIcon, R.drawable.selector_mult_choice_option)
                        .applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                break;
            case 3:
                // Only seq "A" and "B" get an icon; an empty or other seq leaves the badge
                // background untouched.
                if(!StringUtils.isEmpty(mModel.seq)){
                    if(mModel.seq.equals(A)){
                        getThemePlugin().applyBackgroundDrawable(mChkTvIcon, R.drawable.selector_true_option);
                    }else if(mModel.seq.equals(B)){
                        getThemePlugin().applyBackgroundDrawable(mChkTvIcon, R.drawable.selector_false_option);
                    }
                }

                break;
            default:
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
