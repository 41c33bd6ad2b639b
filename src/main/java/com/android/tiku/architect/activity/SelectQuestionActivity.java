/*
 * Settings screen for practice questions. It binds the views, restores each option from
 * EduPrefStore, and writes every change straight back to it. onCreate must inflate the layout and
 * bind before initOptions runs, because initOptions uses the bound views. Seven count buttons each
 * carry their count as a tag, and one shared click listener highlights the tapped button, clears
 * the others and saves that count. The undone-only switch maps to a stored mode integer: checked
 * saves 0 and unchecked saves 2.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.SwitchButton;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题选择
 */
public class SelectQuestionActivity extends BaseActivity{
    // Title
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    // Select Question
    // swith is show tip
    @Bind(R.id.sw_select_que_prompt)
    SwitchButton mSwitchButtonIsTipShow;
    // request num
    @Bind(R.id.request_num_5)
    TextView request_num_5;
    @Bind(R.id.request_num_10)
    TextView request_num_10;
    @Bind(R.id.request_num_15)
    TextView request_num_15;
    @Bind(R.id.request_num_20)
    TextView request_num_20;
    @Bind(R.id.request_num_25)
    TextView request_num_25;
    @Bind(R.id.request_num_30)
    TextView request_num_30;
    @Bind(R.id.request_num_35)
    TextView request_num_35;
    @Bind(R.id.switch_only_undo)
    SwitchButton mSwitchOnlyUndo;


    /**
     * Holds the seven count views in ascending order, so the startup loop and the click listener
     * can restyle all of them in one pass.
     */
    List<TextView> requestNumViews = new ArrayList<TextView>();
    /**
     * The last chosen count, read from preferences at startup and replaced on each tap.
     */
    int selectedNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_question_num);
        // Binding has to follow setContentView so the @Bind fields find their views; otherwise the
        // init methods below would touch null fields.
        ButterKnife.bind(this);
        initTitleBar();
        initOptions();
    }

    private void initTitleBar(){
        mTvMiddleTitle.setText("做题选择");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initOptions(){
        // Empty on and off texts leave the switch without a label.
        mSwitchButtonIsTipShow.setTextOff("");
        mSwitchButtonIsTipShow.setTextOn("");
        // The stored state is applied before the listener is attached, so restoring it does not
        // write the preference back.
        mSwitchButtonIsTipShow.setChecked(EduPrefStore.getInstance().isSelectQuestionNumTipShown(this));
        mSwitchButtonIsTipShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EduPrefStore.getInstance().setSelectQuestionNumTipShown(SelectQuestionActivity.this,isChecked);
            }
        });
        request_num_5.setOnClickListener(numClickListener);
        request_num_10.setOnClickListener(numClickListener);
        request_num_15.setOnClickListener(numClickListener);
        request_num_20.setOnClickListener(numClickListener);
        request_num_25.setOnClickListener(numClickListener);
        request_num_30.setOnClickListener(numClickListener);
        request_num_35.setOnClickListener(numClickListener);

        // Each tag is both the count saved on click and the key matched against the stored count.
        request_num_5.setTag(5);
        request_num_10.setTag(10);
        request_num_15.setTag(15);
        request_num_20.setTag(20);
        request_num_25.setTag(25);
        request_num_30.setTag(30);
        request_num_35.setTag(35);

        requestNumViews.add(request_num_5);
        requestNumViews.add(request_num_10);
        requestNumViews.add(request_num_15);
        requestNumViews.add(request_num_20);
        requestNumViews.add(request_num_25);
        requestNumViews.add(request_num_30);
        requestNumViews.add(request_num_35);

        // If the stored count matches no tag, for example 12, every button gets the unchecked
        // style and none appears selected.
        selectedNum = EduPrefStore.getInstance().getSelectQuestionNum(this);

        for(TextView numView :requestNumViews){
            // The tag is unboxed, so this compares values: a stored 20 matches the view tagged 20.
            if(selectedNum == (Integer)numView.getTag()){
                numView.setTextColor(getResources().getColor(R.color.common_white_ffffff));
                numView.setBackgroundResource(R.drawable.shape_request_bum_button);
            }else{
                numView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                numView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }

        mSwitchOnlyUndo.setTextOn("");
        mSwitchOnlyUndo.setTextOff("");
        // Any positive mode, such as 2, shows the switch as unchecked, and 0 or a negative value
        // shows it as checked.
        if(EduPrefStore.getInstance().getSelectQuestionMode(this) > 0){
            mSwitchOnlyUndo.setChecked(false);
        }else{
            mSwitchOnlyUndo.setChecked(true);
        }
        // Attached after setChecked, so the restored state is not saved again.
        mSwitchOnlyUndo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    EduPrefStore.getInstance().setSelectQuestionMode(SelectQuestionActivity.this,0);
                }else{
                    // Unchecking always stores 2, so any other positive mode read at startup
                    // becomes 2 after the next toggle.
                    EduPrefStore.getInstance().setSelectQuestionMode(SelectQuestionActivity.this,2);
                }
            }
        });
    }

    private View.OnClickListener numClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // tags are small boxed Integers, so the same value is the same cached instance
            for(TextView numView :requestNumViews){
                // Tapping the view tagged 15 gives it white text and the filled background, and
                // gives the other six the grey unchecked look.
                if(v.getTag() == numView.getTag()){
                    numView.setTextColor(getResources().getColor(R.color.common_white_ffffff));
                    numView.setBackgroundResource(R.drawable.shape_request_bum_button);
                }else{
                    numView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    numView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
            selectedNum = (Integer)v.getTag();
            // The count is saved on every tap, so leaving the screen needs no separate save step.
            EduPrefStore.getInstance().setSelectQuestionNum(SelectQuestionActivity.this,selectedNum);
        }
    };
}
