/*
 * Compound view that shows a title and an answer text. It inflates its layout into itself, binds
 * the two TextViews through ButterKnife, and offers setters for the title, the answer text and the
 * answer's color.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

/**
 * Description 解析界面中的自定义View，其中包含标题和内容两项
 */

public class SolutionChoiceTextView extends LinearLayout implements IThemable {

    /**
     * Package-private so that the ButterKnife binder in this package can assign it.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_answer)
    TextView tvRightAnswer;


    public SolutionChoiceTextView(Context context) {
        super(context);
        init(context);
    }

    public SolutionChoiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionChoiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_solution_choice_text, this, true);
        // Must come after the inflate call, because binding looks up the ids among this view's
        // children.
        ButterKnife.bind(this);
    }

    /**
     * 改变文本颜色
     * @param color
     */
    public void setTextColor(int color) {
        // Only the answer text is recolored; the title keeps its color from the layout.
        getThemePlugin().applyTextColor(tvRightAnswer,color);
    }

    public void setText(String answer) {
        // Requires init to have run; tvRightAnswer stays null until the bind.
        tvRightAnswer.setText(answer);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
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
        return false;
    }
}
