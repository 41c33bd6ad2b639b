/*
 * Lets the user type a free-text answer to a case question and keeps it in slot 0 of the answer's
 * blankAnswers. setData must come first: until answer is set, typing only changes the field. After
 * that, every text change, whether from the user or from setText, is copied back.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

/**
 * 案例
 */
public class CaseView extends LinearLayout implements TextWatcher, IThemable {

    private static final String TAG = "CaseView";

    @Bind(R.id.edtv_case_input_answer)
    EditText edtvCaseInputAnswer;

    private QuestionWrapper.Answer answer;

    public CaseView(Context context) {
        super(context);
        init(context);
    }

    public CaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_case_question_option, this, true);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);

        edtvCaseInputAnswer.addTextChangedListener(this);
        applyTheme();
    }

    /***初始化数据*/
    public void setData(QuestionWrapper.Answer answer) {
        // answer is stored before setText so that the watcher's copy lands in it. A null
        // blankAnswers[0] therefore comes back as an empty string, because the field shows null as
        // empty text.
        this.answer = answer;
        edtvCaseInputAnswer.setText(answer.blankAnswers[0]);
        Log.w(TAG, "answer.blankAnswers[0]!=null");
    }

    /**
     * 行为
     */
    public void setEnable(boolean status) {
        edtvCaseInputAnswer.setEnabled(status);
    }

    /**
     * 文本改变监听
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (answer != null) {
            // Reads the whole field instead of using the change range, so the stored answer always
            // matches what is shown.
            answer.blankAnswers[0] = edtvCaseInputAnswer.getText().toString();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void applyTheme() {
        // Background selector and text color come from the theme plugin; init calls this once so
        // the field starts themed.
        getThemePlugin().applyBackground(edtvCaseInputAnswer, R.drawable.selector_blank_input_answer_edtv);
        getThemePlugin().applyColor(edtvCaseInputAnswer, R.color.blank_answer_txt);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
