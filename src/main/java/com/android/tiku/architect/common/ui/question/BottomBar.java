/*
 * Builds a four-button bottom navigation bar for the question screens and reports taps to one
 * listener. init inflates the layout, binds the views and numbers them: labels get tags 1 to 4 and
 * their outer rows tags 5 to 8, so callers name a button by position and findViewWithTag finds it.
 * Taps are caught on the outer rows and dispatched by view id to OnItemClickListener, and
 * changeEnable attaches or detaches that click handling. resIds remembers a drawable per position
 * so applyTheme can repaint the third button with whatever changeDrawable last set.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

//提交栏
public class BottomBar extends LinearLayout implements View.OnClickListener,IThemable {

    @Bind(R.id.previous_question)
    CheckedTextView previousQuestion;
    @Bind(R.id.rlyt_previous_question)
    RelativeLayout rlytPreviousQuestion;

    @Bind(R.id.answer_card)
    CheckedTextView answerCard;
    @Bind(R.id.rlyt_answer_card)
    RelativeLayout rlytAnswerCard;
    @Bind(R.id.see_answer)
    CheckedTextView seeAnswer;
    @Bind(R.id.rlyt_see_answer)
    RelativeLayout rlytSeeAnswer;
    @Bind(R.id.next_question)
    CheckedTextView nextQuestion;
    @Bind(R.id.rlyt_next_question)
    RelativeLayout rlytNextQuestion;

    /**
     * Receiver of the four callbacks; while it is null, taps are ignored.
     */
    private OnItemClickListener mListener;

    // tag = position
    private int[] resIds = new int[4];

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bottom_question_navi_bar, this, true);
        ButterKnife.bind(this);

        previousQuestion.setTag(1);
        answerCard.setTag(2);
        seeAnswer.setTag(3);
        nextQuestion.setTag(4);

        // Clicks are caught on the outer rows, not on the labels, so the whole row area reacts;
        // onClick therefore switches on the row ids.
        rlytPreviousQuestion.setOnClickListener(this);
        rlytAnswerCard.setOnClickListener(this);
        rlytSeeAnswer.setOnClickListener(this);
        rlytNextQuestion.setOnClickListener(this);

        // 外层布局的tag为对应按钮的tag+4
        rlytPreviousQuestion.setTag(5);
        rlytAnswerCard.setTag(6);
        rlytSeeAnswer.setTag(7);
        rlytNextQuestion.setTag(8);

        // Default drawables, indexed by position - 1; only index 2 is read back, by applyTheme.
        resIds[0] = R.drawable.selector_pre_question;
        resIds[1] = R.drawable.selector_answer_card;
        resIds[2] = R.drawable.selector_see_answer;
        resIds[3] = R.drawable.selector_next_question;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Records idRes at position - 1, applies it through the theme plugin, then sets the text.
     * Positions 1 to 4 work; 0, or anything above 4, throws ArrayIndexOutOfBoundsException before
     * any view changes.
     */
    public void changeDrawable(int position, int idRes, String text) {
        resIds[position - 1] = idRes;

        CheckedTextView item = (CheckedTextView) findViewWithTag(position);
        getThemePlugin().applyDrawable(item, idRes);

        changeTextInner(item, text);
    }

    /**
     * A position with no matching label tag fails here: tags 5 to 8 find a RelativeLayout and
     * throw ClassCastException, and unknown tags find null and throw NullPointerException.
     */
    public void changeStatus(int position, boolean status) {
        CheckedTextView item = (CheckedTextView) findViewWithTag(position);
        item.setChecked(status);
    }

    /***
     * @param position 按钮的tag,对应外层布局的tag为position+4
     */
    public void changeEnable(int position, boolean status) {
        // Example: changeEnable(3, false) disables seeAnswer and clears the listener on tag 7,
        // rlytSeeAnswer, so taps there no longer reach onThirdClick until changeEnable(3, true)
        // reattaches this.
        CheckedTextView item = (CheckedTextView) findViewWithTag(position);
        item.setEnabled(status);

        RelativeLayout rlytItem = (RelativeLayout) findViewWithTag(position + 4);
        if (status) {
            rlytItem.setOnClickListener(this);
        } else {
            rlytItem.setOnClickListener(null);
        }
    }

    public boolean isEnable(int position) {
        CheckedTextView item = (CheckedTextView) findViewWithTag(position);
        return item.isEnabled();
    }

    public void changeText(int position, String text) {
        CheckedTextView item = (CheckedTextView) findViewWithTag(position);
        changeTextInner(item, text);
    }

    public void changeTextInner(CheckedTextView tv, String text) {
        tv.setText(text);
    }

    /**
     * Maps the tapped row id to a callback: previous goes to onFirstClick, answer card to
     * onSecondClick, see answer to onThirdClick and next to onLastClick.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null) {
            switch (view.getId()) {
                case R.id.rlyt_previous_question:
                    mListener.onFirstClick();
                    break;
                case R.id.rlyt_answer_card:
                    mListener.onSecondClick();
                    break;
                case R.id.rlyt_see_answer:
                    mListener.onThirdClick();
                    break;
                case R.id.rlyt_next_question:
                    mListener.onLastClick();
                    break;
            }
        }
    }

    /**
     * 主题切换
     * 1.背景色
     * 2.文字color
     * 3.按钮图标
     */
    @Override
    public void applyTheme() {

        // Repaints the background and text colors, then the icons. The first, second and fourth
        // icons return to their default selectors, while seeAnswer uses resIds[2], so a drawable
        // given to position 3 by changeDrawable survives a theme switch.
        getThemePlugin().applyColor(this, R.color.bottom_bar_bg_color);
        getThemePlugin().applyColor(previousQuestion, R.color.bottom_bar_text_color);
        getThemePlugin().applyColor(nextQuestion, R.color.bottom_bar_text_color);

        getThemePlugin().applyColor(answerCard, R.color.bottom_bar_text_color);
        getThemePlugin().applyColor(seeAnswer, R.color.bottom_bar_text_color);

        getThemePlugin().applyDrawable(previousQuestion, R.drawable.selector_pre_question);
        getThemePlugin().applyDrawable(nextQuestion, R.drawable.selector_next_question);
        getThemePlugin().applyDrawable(answerCard, R.drawable.selector_answer_card);
        getThemePlugin().applyDrawable(seeAnswer, resIds[2]);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Callbacks named by position, first to last, matching buttons 1 to 4.
     */
    public interface OnItemClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();

        void onLastClick();
    }
}
