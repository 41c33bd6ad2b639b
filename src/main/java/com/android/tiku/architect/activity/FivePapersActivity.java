/*
 * Opens either the simulate-exam or the real-exam page, chosen by the "type" intent extra, each
 * with its own layout and action button. paperType is read before setContentView because it picks
 * the layout, and the action button's id is derived from it the same way. Back finishes the
 * activity; the action button opens the matching paper list.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.pharmacist.R;

/**
 * 五年真题 模拟考试  界面
 */

public class FivePapersActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_five_back)
    ImageView mIvFiveBack;
    private int paperType;//0 五年模拟 1 五年真题

    View actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, the simulate layout; any other value picks the real
        // layout and its button.
        paperType = getIntent().getIntExtra("type", 0);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initActionButton();
        initListeners();
    }

    private int getLayoutId() {
        return paperType == 0 ? R.layout.act_five_simulate : R.layout.act_five_real;
    }

    private void initActionButton() {
        actionButton = findViewById(getActionButtonId());
    }

    private void initListeners() {
        mIvFiveBack.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    private int getActionButtonId() {
        return paperType == 0 ? R.id.btn_five_simulate : R.id.btn_five_real;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_five_back) {
            // With a type other than 0 or 1, the real layout is shown but action-button clicks
            // match neither branch and do nothing.
            finish();
        } else if (v.getId() == getActionButtonId() && paperType == 0) {
            //模拟考试
            ActUtils.openSimulatePapers(this, "模拟考试", true);
        } else if (v.getId() == getActionButtonId() && paperType == 1) {
            //历年真题
            ActUtils.openRealPapers(this, "历年真题", true);
        }
    }
}
