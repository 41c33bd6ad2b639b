/*
 * Draws the header strip of a question page: a title, a "current/total" index pair between two
 * divider lines, and a background color that reflects the answer outcome. Construction inflates
 * the layout, binds the views and applies theme colors in that order, because applyTheme writes to
 * the bound views. The background depends on two fields, isExercise and isRight. setIsExercise
 * only stores its flag, so it has to be called before setStatus for the status color to show.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

public class QuestionIndex extends RelativeLayout implements IThemable {

    @Bind(R.id.v_divider_top)
    View vDividerTop;
    @Bind(R.id.v_divider_bottom)
    View vDividerBottom;
    @Bind(R.id.tv_exercise_title)
    TextView tvExerciseTitle;
    @Bind(R.id.tv_exercise_question_index)
    TextView tvExerciseQuestionIndex;
    @Bind(R.id.tv_exercise_question_count)
    TextView tvExerciseQuestionCount;

    /**
     * Outcome code read by updateTitleBackground: -1 means unanswered, 2 right, and 0 or 1 wrong.
     * Any other value leaves the background as it was.
     */
    private int isRight = 0;
    /**
     * While this is true the background stays the unanswered color, whatever isRight holds.
     */
    private boolean isExercise = true;


    public QuestionIndex(Context context) {
        super(context);
        init(context);
    }

    public QuestionIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initView(context);
        applyTheme();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_question_index, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Every value reaches the default branch, so the background is recolored on each call unless
     * the view is in exercise mode.
     */
    public void setStatus(int isRight) {
        this.isRight = isRight;
        switch (isRight) {
            default:
                if (!isExercise) {
                    refreshTitleBackground();
                }
                break;
        }
    }

    public void setIsExercise(boolean isExercise) {
        this.isExercise = isExercise;
    }

    public void setTitle(String title) {
        tvExerciseTitle.setText(title);
    }

    public void refreshTitleBackground() {
        updateTitleBackground();
    }

    /**
     * Both views are hidden only when both numbers are zero. Otherwise, for example with
     * setIndex(3, 20), the index shows "3" and the count shows "/20".
     */
    public void setIndex(int startTopicIndex, int topicTotalCount) {
        if (startTopicIndex == 0 && topicTotalCount == 0) {
            tvExerciseQuestionIndex.setVisibility(GONE);
            tvExerciseQuestionCount.setVisibility(GONE);
        } else {
            tvExerciseQuestionIndex.setText(String.valueOf(startTopicIndex));
            tvExerciseQuestionCount.setText("/" + topicTotalCount);
        }
    }

    /**
     * Same rule as the int overload, with a null or empty index string standing for zero.
     */
    public void setIndex(String startTopicIndex, int topicTotalCount) {
        if (StringUtils.isNullOrEmpty(startTopicIndex) && topicTotalCount == 0) {
            tvExerciseQuestionIndex.setVisibility(GONE);
            tvExerciseQuestionCount.setVisibility(GONE);
        } else {
            tvExerciseQuestionIndex.setText(startTopicIndex);
            tvExerciseQuestionCount.setText("/" + topicTotalCount);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyColor(vDividerBottom, R.color.question_divider);
        getThemePlugin().applyColor(vDividerTop, R.color.question_divider);
        // This also runs during construction, when isExercise is still true, so a fresh header
        // starts with the unanswered background.
        updateTitleBackground();
        getThemePlugin().applyColor(tvExerciseTitle, R.color.question_panel_container_title_text_color);
        getThemePlugin().applyColor(tvExerciseQuestionIndex, R.color.question_index_text_emph);
        getThemePlugin().applyColor(tvExerciseQuestionCount, R.color.question_index_text_description);
    }

    /**
     * 题头
     */
    private void updateTitleBackground() {
        if (isExercise) {
            getThemePlugin().applyColor(this, R.color.solution_title_unanswer_color);
        } else {
            if (isRight == -1) {
                getThemePlugin().applyColor(this, R.color.solution_title_unanswer_color);
            } else if (isRight == 2) {
                getThemePlugin().applyColor(this, R.color.solution_title_right_color);
            } else if (isRight == 0 || isRight == 1) {
                getThemePlugin().applyColor(this, R.color.solution_title_wrong_color);
            }
        }
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        // Always reports theming as enabled, unlike ShadowBar, which asks ThemeUtils.
        return true;
    }
}
