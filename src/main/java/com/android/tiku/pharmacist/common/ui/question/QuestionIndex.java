/*
 * Header strip for a question that shows its title and a position such as "3/20", with a
 * background colour that reports the answer status. In exercise mode, the default, the background
 * stays the unanswered colour; otherwise setStatus recolours it at once. setIsExercise only stores
 * the flag, so it must come before setStatus, or be followed by refreshTitleBackground, for the
 * colour to match.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.StringUtils;

public class QuestionIndex extends RelativeLayout implements IThemable{
    /**
     * Filled by ButterKnife.bind in init after the layout is inflated; these fields must stay
     * non-private so the binder can assign them.
     */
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


    // -1: unanswered, 2: right, 0 or 1: wrong
    private int isRight = 0;
    /**
     * Defaults to true, so a new header shows the neutral background whatever the status.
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
        LayoutInflater.from(context).inflate(R.layout.view_question_index, this, true);
        ButterKnife.bind(this);
        applyTheme();
    }

    /**
     * In exercise mode only the value is stored; it takes effect once isExercise is false and the
     * background is refreshed.
     */
    public void setStatus(int status) {
        this.isRight = status;
        if (!isExercise) {
            refreshTitleBackground();
        }
    }

    /**
     * 是否是刷题类型，默认是
     * @param isExercise
     */
    public void setIsExercise(boolean isExercise) {
        // Stores the flag only; nothing is repainted until setStatus, refreshTitleBackground or
        // applyTheme runs.
        this.isExercise = isExercise;
    }

    public void setTitle(String sequence) {
        tvExerciseTitle.setText(sequence);
    }

    /**
     * 刷新标题背景
     */
    public void refreshTitleBackground(){
        updateTitleBackground();
    }

    /**
     * Both zero hides the index and count; otherwise both get text, e.g. (3, 20) shows "3" and
     * "/20", and their visibility is left as it is.
     */
    public void setIndex(int currentIndex, int count) {
        if(currentIndex == 0 && count == 0){
            tvExerciseQuestionIndex.setVisibility(GONE);
            tvExerciseQuestionCount.setVisibility(GONE);
        }else{
            tvExerciseQuestionIndex.setText(String.valueOf(currentIndex));
            tvExerciseQuestionCount.setText("/" + count);
        }
    }

    /**
     * Same rule with a text index: an empty index together with a zero count hides both views.
     */
    public void setIndex(String currentIndex, int count) {
        if(StringUtils.isEmpty(currentIndex) && count == 0){
            tvExerciseQuestionIndex.setVisibility(GONE);
            tvExerciseQuestionCount.setVisibility(GONE);
        }else{
            tvExerciseQuestionIndex.setText(currentIndex);
            tvExerciseQuestionCount.setText("/" + count);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(vDividerBottom, R.color.question_divider)
                .applyBackgroundColor(vDividerTop, R.color.question_divider);

        // The background depends on isExercise and isRight, so a theme change repaints it through
        // the same logic as a status change.
        updateTitleBackground();
        getThemePlugin().applyTextColor(tvExerciseTitle, R.color.question_panel_container_title_text_color)
                .applyTextColor(tvExerciseQuestionIndex, R.color.question_index_text_emph)
                .applyTextColor(tvExerciseQuestionCount, R.color.question_index_text_description);
    }

    private void updateTitleBackground(){
        if(isExercise){
            //刷题的时候，不显示正确，错误颜色
            getThemePlugin().applyBackgroundColor(this, R.color.solution_title_unanswer_color);
        }else {
            // Status values other than -1, 0, 1 and 2 leave the background as it was.
            if(isRight == -1){
                getThemePlugin().applyBackgroundColor(this, R.color.solution_title_unanswer_color);
            }else if(isRight == 2){
                getThemePlugin().applyBackgroundColor(this, R.color.solution_title_right_color);
            }else if(isRight == 0 ||
                    isRight == 1){
                    getThemePlugin().applyBackgroundColor(this, R.color.solution_title_wrong_color);
            }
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
