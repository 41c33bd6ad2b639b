/*
 * Shows a screen whose header title doubles as a back button. onCreate sets the layout before
 * ButterKnife.bind, so mTvArrowTitle is filled before initHeader writes the fixed title text and
 * attaches the click handler.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;

public class VIPExerciseActivity extends BaseActivity {

    @Bind(R.id.tv_arrow_title)
    TextView       mTvArrowTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_exercise);
        ButterKnife.bind(this);
        initHeader();
    }


    private void initHeader() {
        mTvArrowTitle.setText("精品VIP练习");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title acts the same as pressing the system back key.
                onBackPressed();
            }
        });
    }
}
