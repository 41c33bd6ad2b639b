/*
 * Shows one blank of a fill-in question as an index label and an answer input. init inflates the
 * layout, binds both views and adds this object as the input's text watcher. From then on, every
 * change to the text calls the registered AnswerChangeListener, including changes made through
 * setAnswer. The answer text is read with getAnswer and written with setAnswer.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

/**
 * 填空题中的选项的view
 */

public class BlankView extends LinearLayout implements TextWatcher, IThemable {

    @Bind(R.id.tv_blank_index)
    TextView tvBlankIndex;
    @Bind(R.id.edtv_blank_input_answer)
    EditText edtvBlankInputAnswer;

    private Question.Option mOption;
    private AnswerChangeListener mAnswerChangeListener;
    private int index;


    public BlankView(Context context) {
        super(context);
        init(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_blank_question_option, this, true);
        ButterKnife.bind(this);
        // This must follow ButterKnife.bind, because the input field is null until then.
        edtvBlankInputAnswer.addTextChangedListener(this);
        applyTheme();
    }

    public void setOnAnswerChangeListener(AnswerChangeListener listener) {
        mAnswerChangeListener = listener;
    }

    public interface AnswerChangeListener {
        void onAnswerChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The edit text's hint is cleared; both the edit text and the outer layout take the
        // given value.
        edtvBlankInputAnswer.setHint("");
        edtvBlankInputAnswer.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setOption(Question.Option option, int index) {
        this.mOption = option;
        // The label is built from the index argument; for example, index 2 shows "[填空题2]".
        tvBlankIndex.setText("[填空题" + index + "]");
    }

    public void setAnswer(String answer) {
        // Setting the text fires onTextChanged, so a registered listener is also told about
        // answers set from code.
        edtvBlankInputAnswer.setText(answer);
    }

    public String getAnswer() {
        // Returns the current input text, an empty string if nothing has been entered.
        return edtvBlankInputAnswer.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every text change. If no listener has been set, edits are simply not reported.
        if (mAnswerChangeListener != null) {
            mAnswerChangeListener.onAnswerChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {
        // Applies the themed text color and background selector to the input through the shared
        // plugin.
        getThemePlugin().setTextColor(edtvBlankInputAnswer, R.color.blank_answer_txt);
        getThemePlugin().setBackground(edtvBlankInputAnswer, R.drawable.selector_blank_input_answer_edtv);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
