/*
 * Shows a titled answer row made of a title TextView and an ImageTextView whose content a
 * ContentProxy fills. The row inflates its own layout, binds both views and opts out of theming.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class SolutionShortAnswerTextView extends RelativeLayout implements IThemable {

    @Bind(R.id.tv_answer)
    ImageTextView tvRightAnswer;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    private int mTxtColor = R.color.question_common_txt;

    public SolutionShortAnswerTextView(Context context) {
        super(context);
        init(context);
    }

    public SolutionShortAnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionShortAnswerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Binding must follow inflation, since both ids live in the inflated layout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_solution_short_answer_text, this, true);
        ButterKnife.bind(this);
    }

    public void setTextColor(int stringId) {
        mTxtColor = stringId;
    }

    /**
     * The proxy fills tvRightAnswer for both right and user answers; content must not be null.
     */
    public void setText(ContentProxy content) {
        content.setView(tvRightAnswer);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    /**
     * Returns false, and applyTheme does nothing, so the row keeps its layout colours.
     */
    @Override
    public boolean isThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme() {
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
