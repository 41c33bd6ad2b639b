/*
 * Lets the user report a problem with a question: pick one or more reasons in a grid, optionally
 * type a message of at most 150 characters, and submit. onCreate reads the question and source ids
 * from the launching Intent, styles the header with a back arrow and a commit button, and fills
 * the grid from a string array. Both header controls share one click handler; commit sends the
 * checked reasons and the message through QuestionDataLoader, and submitHandler shows the result
 * and closes the screen on success.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.CommitQBugAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.SuperGridView;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.pharmacist.R;
import com.google.common.base.Strings;

import java.util.List;

public class CommitQBugActivity extends BaseActivity implements View.OnClickListener, IEnvironment {
    @Bind(R.id.header_commit_q_bug)
    RelativeLayout mRlytHeader;
    @Bind(R.id.tv_arrow_title)
    TextView tvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.gv_bug_options)
    SuperGridView gvBugOptions;
    @Bind(R.id.edtv_input_bug_msg)
    AppCompatEditText edtvInputBugMsg;

    private CommitQBugAdapter optionsAdapter;

    /**
     * These three values come from Intent extras in readIntent and are passed unchanged to
     * commitQuestionBug; a missing extra leaves its field null.
     */
    private String questionId;
    private String sourceId;
    private String source;

    /**
     * Limit on the message, counted in characters.
     */
    private final int maxLength = 150;

    @Override
    public String getEnvironmentTag() {
        return "CommitQBugActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commit_q_bug);
        ButterKnife.bind(this);
        readIntent();
        setupHeader();
        setupOptions();
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        source = intent.getStringExtra("source");
        sourceId = intent.getStringExtra("sourceId");
        questionId = intent.getStringExtra("questionId");
    }

    /**
     * 设置header
     */
    private void setupHeader() {

        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first.
        Drawable drawableBack = getResources().getDrawable(R.drawable.selector_settings_back);
        drawableBack.setBounds(0, 0, drawableBack.getIntrinsicWidth(),
                drawableBack.getIntrinsicHeight());
        // 默认title
        tvArrowTitle.setCompoundDrawables(drawableBack, null, null, null);
        // 返回键
        tvArrowTitle.setText(R.string.back);
        tvArrowTitle.setOnClickListener(this);

        tvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_444444));

        // 提交按钮
        btnTitleRight.setText(R.string.commit);
        btnTitleRight.setVisibility(View.VISIBLE);
        // A color state list lets the commit text color follow the button's state.
        ColorStateList colors = getResources().getColorStateList(R.color.selector_commit_q_bug_text);
        btnTitleRight.setTextColor(colors);
        btnTitleRight.setOnClickListener(this);

        mRlytHeader.setBackgroundColor(getResources().getColor(R.color.common_white_ffffff));
    }

    private void setupOptions() {
        String[] items = getResources().getStringArray(R.array.bug_options);
        optionsAdapter = new CommitQBugAdapter(this, items);
        gvBugOptions.setAdapter(optionsAdapter);


        edtvInputBugMsg.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: pasting text that makes 160 characters shows a toast and keeps the
                // first 150. setText fires this listener again, but 150 is not greater than
                // maxLength, so it stops there.
                Editable end = edtvInputBugMsg.getText();
                if(end.length()>maxLength){
                    ToastUtils.show2(CommitQBugActivity.this, getString(R.string.reach_max_input_lenght));
                    int maxBytes=maxLength;
                    String str = end.toString();
                    String subStr=str.substring(0, maxBytes);
                    edtvInputBugMsg.setText(subStr);
                    Editable newEdit=edtvInputBugMsg.getText();
                    int newLength=newEdit.length();
                    // The cursor end is read from the replaced text and clamped to its length
                    // before being set.
                    int selectEndIndex = Selection.getSelectionEnd(newEdit);
                    if (selectEndIndex > newLength ) {
                        selectEndIndex = newEdit.length();
                    }
                    Selection.setSelection(newEdit, selectEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the commit button are routed here by view id.
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
            case R.id.btn_title_right:
                commit();
                break;
        }
    }

    private void commit() {
        List<String> checks = optionsAdapter.getCheckedOptions();
        String message = edtvInputBugMsg.getText().toString();
        // With no reason checked, only a toast is shown and nothing is sent.
        if (checks.size() == 0) {
            ToastUtils.showResource(this, R.string.no_checked_options);
        } else {
            // The checked reasons are sent in the list's toString form, and a null message is sent
            // as an empty string.
            QuestionDataLoader.getInstance().commitQuestionBug(this, this,
                    questionId, source, sourceId,
                    checks.toString(), Strings.nullToEmpty(message), submitHandler);
        }
    }

    /**
     * Initialized as a field, so it exists before any commit.
     */
    private IBaseLoadHandler submitHandler = new IBaseLoadHandler() {

        @Override
        public void onDataFail(DataFailType failType) {
            // On failure the screen stays open with its input kept, so the user can submit again.
            ToastUtils.show2(CommitQBugActivity.this, failType.getMessage());
        }

        @Override
        public void onDataBack(Object data) {
            // The reply data is shown as a String message before the keyboard is hidden and the
            // screen closed.
            ToastUtils.show2(CommitQBugActivity.this, (String) data);
            // 隐藏键盘
            GlobalUtils.hideKeyboard(CommitQBugActivity.this, edtvInputBugMsg);
            // 关闭当前页面
            finish();
        }

    };

}
