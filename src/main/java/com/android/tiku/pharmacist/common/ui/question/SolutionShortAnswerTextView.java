/*
 * A titled row of answer text that SolutionPanel uses for the right answer and the user's answer.
 * Its constructors inflate view_solution_short_answer_text into the view and then bind the title
 * and body views. setTitle writes plain text, while setText hands the body view to a ContentProxy,
 * which renders the content into it. Theming is switched off and applyTheme does nothing.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class SolutionShortAnswerTextView extends RelativeLayout implements IThemable {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_answer)
    ImageTextView tvRightAnswer;
    /**
     * This holds a colour resource id, defaulting to question_common_txt, which setTextColor
     * replaces.
     */
    private int mTxtColor = R.color.question_common_txt;

    public SolutionShortAnswerTextView(Context context) {
        super(context);
        init(context);
    }

    public SolutionShortAnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionShortAnswerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_solution_short_answer_text, SolutionShortAnswerTextView.this, true);
        ButterKnife.bind(this);
    }


    public void setTextColor(int color) {
        mTxtColor = color;
    }

    /**
     * The proxy must be non-null; it renders its own content into tvRightAnswer, so the same proxy
     * can be attached again on later calls.
     */
    public void setText(ContentProxy contentProxy) {
        contentProxy.setView(tvRightAnswer);
    }

    /**
     * Theming is reported as disabled for this view, and applyTheme is empty to match.
     */
    @Override
    public boolean isThemeEnable() {
        return false;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {

    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
