/*
 * A screen that shows only a title bar: a fixed middle title and a back arrow that closes the
 * screen.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.pharmacist.R;

public class VIPExerciseActivity extends BaseActivity {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_exercise);
        // Binding has to follow setContentView so the ids can be found. initTitleBar has to follow
        // binding, because otherwise both fields are still null.
        ButterKnife.bind(this);
        initTitleBar();
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText("精品VIP练习");
        // Tapping the arrow title behaves like the system back button.
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
