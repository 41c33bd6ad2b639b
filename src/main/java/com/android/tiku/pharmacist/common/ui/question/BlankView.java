/*
 * One fill-in row: a numbered label and an edit box whose every text change is reported to a
 * single registered listener. init inflates the row layout into this view, binds the two children,
 * attaches this view as the box's text watcher and applies the themed text colour. The owner then
 * calls setOption and setAnswer, and getAnswer reads the box back, so a notified listener can pull
 * the current text itself.
 */
package com.android.tiku.pharmacist.common.ui.question;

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

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class BlankView extends LinearLayout implements IThemable, TextWatcher {
    @Bind(R.id.tv_blank_index)
    TextView tvBlankIndex;
    @Bind(R.id.edtv_blank_input_answer)
    EditText edtvBlankInputAnswer;

    private Question.Option mOption;
    private int index;
    private AnswerChangeListener mAnswerChangeListener;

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
        LayoutInflater.from(context)
                .inflate(R.layout.view_blank_question_option, this, true);
        ButterKnife.bind(this);
        // The watcher is attached at construction, so text set later through setAnswer also
        // notifies any listener registered by then.
        edtvBlankInputAnswer.addTextChangedListener(this);
        applyTheme();
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null stops notifications.
     */
    public void setOnAnswerChangeListener(AnswerChangeListener mAnswerChangeListener) {
        this.mAnswerChangeListener = mAnswerChangeListener;
    }

    /**
     * The hint is cleared; the edit box and this view both take `enabled`, so calling
     * setEnabled(true) makes it editable again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        edtvBlankInputAnswer.setHint("");
        edtvBlankInputAnswer.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * The index is only the displayed number; for example, 1 shows "[填空题1]".
     */
    public void setOption(Question.Option option, int index) {
        this.mOption = option;
        tvBlankIndex.setText("[填空题" + index + "]");
    }

    public void setAnswer(String str) {
        edtvBlankInputAnswer.setText(str);
    }

    /**
     * Returns the box's current text, which is an empty string when nothing is entered.
     */
    public String getAnswer() {
        return edtvBlankInputAnswer.getText().toString();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyTextColor(edtvBlankInputAnswer, R.color.blank_answer_txt);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Carries no arguments, so a receiver reads each row's text through getAnswer.
     */
    public interface AnswerChangeListener {
        void onAnswerChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires during each edit, including programmatic setText, and only when a listener is set.
        if (mAnswerChangeListener != null) {
            mAnswerChangeListener.onAnswerChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
