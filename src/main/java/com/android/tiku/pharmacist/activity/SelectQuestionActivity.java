/*
 * Settings screen for the question count. A switch turns the question-count tip on or off, and
 * seven buttons offer counts from 5 to 35 in steps of 5. Both values are read from EduPrefStore
 * when the view is set up and written back on each change, so there is no separate save step. Each
 * button carries its count as an Integer tag, and the highlighted button is the one whose tag
 * equals the stored count.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.SwitchButton;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestionActivity extends BaseActivity {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.sw_select_que_prompt)
    SwitchButton mSwitchButtonIsTipShow;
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
    /**
     * Last chosen count, mirrored to EduPrefStore each time a button is tapped.
     */
    private int tempCurrentCheckedQuestionNum;
    /**
     * The seven count buttons in ascending order; walked to restyle them after a choice.
     */
    private List<TextView> reuqestNumListView = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_question_num);
        ButterKnife.bind(this);
        initHeader();
        initView();
    }



    private void initHeader() {
        mTvArrowTitle.setText("题数选择");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initView() {
        // Empty on and off texts leave the switch without a label.
        mSwitchButtonIsTipShow.setTextOff("");
        mSwitchButtonIsTipShow.setTextOn("");
        // The stored state is applied before the listener is attached, so setting it does not
        // write the preference back.
        mSwitchButtonIsTipShow.setChecked(EduPrefStore.getInstance().isSelectQuestionNumTipShow(this));
        mSwitchButtonIsTipShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EduPrefStore.getInstance().setSelectQuestionNumTipShow(SelectQuestionActivity.this, isChecked);
            }
        });
        request_num_5.setOnClickListener(requestNumLis);
        request_num_10.setOnClickListener(requestNumLis);
        request_num_15.setOnClickListener(requestNumLis);
        request_num_20.setOnClickListener(requestNumLis);
        request_num_25.setOnClickListener(requestNumLis);
        request_num_30.setOnClickListener(requestNumLis);
        request_num_35.setOnClickListener(requestNumLis);

        // Tags hold each button's count, e.g. tapping request_num_20 stores 20.
        request_num_5.setTag(5);
        request_num_10.setTag(10);
        request_num_15.setTag(15);
        request_num_20.setTag(20);
        request_num_25.setTag(25);
        request_num_30.setTag(30);
        request_num_35.setTag(35);

        reuqestNumListView.add(request_num_5);
        reuqestNumListView.add(request_num_10);
        reuqestNumListView.add(request_num_15);
        reuqestNumListView.add(request_num_20);
        reuqestNumListView.add(request_num_25);
        reuqestNumListView.add(request_num_30);
        reuqestNumListView.add(request_num_35);
        // If the stored count matches no tag, every button is drawn unselected.
        tempCurrentCheckedQuestionNum = EduPrefStore.getInstance().getCurrentSelectQuestionNum(this);
        for (TextView v : reuqestNumListView) {
            if (tempCurrentCheckedQuestionNum == (Integer) v.getTag()) {
                v.setTextColor(getResources().getColor(R.color.common_white_ffffff));
                v.setBackgroundResource(R.drawable.shape_request_bum_button);
            } else {
                v.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                v.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }
    }

    /**
     * Only the tapped button matches, as each carries a different count; it is styled selected and
     * the other six unselected. Its count is then saved immediately.
     */
    private View.OnClickListener requestNumLis=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            for (TextView view : reuqestNumListView) {
                if(v.getTag()==view.getTag()){
                    //更换背景
                    view.setTextColor(getResources().getColor(R.color.common_white_ffffff));
                    view.setBackgroundResource(R.drawable.shape_request_bum_button);
                }else{
                    view.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    view.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
            tempCurrentCheckedQuestionNum= (int) v.getTag();
            EduPrefStore.getInstance().setCurrentSelectQuestionNum(SelectQuestionActivity.this,tempCurrentCheckedQuestionNum);

        }
    };
}
