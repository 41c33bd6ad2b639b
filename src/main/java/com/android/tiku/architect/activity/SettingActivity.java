/*
 * Settings screen: binds its views after setting the layout, shows the stored push choice on the
 * switch and writes every change back. It routes taps on the back arrow, the about row and the
 * sign-out text through one click handler; sign-out is offered only while a user is stored.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

/**
 * 设置: the push switch, the about page and signing out. Opened from the mine tab.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.sw_push)
    Switch swPush;
    @Bind(R.id.rlyt_about)
    RelativeLayout mRlytAbout;
    @Bind(R.id.tv_logout)
    TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        // Must come after setContentView; before it the @Bind fields stay null and the lines below
        // would fail.
        ButterKnife.bind(this);
        mTvMiddleTitle.setText("设置");

        // The stored value is set before the listener is attached, so showing it does not write
        // the preference back.
        swPush.setChecked(EduPrefStore.getInstance().isReceiveJpush(this));
        swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every flip is saved at once; there is no separate save step.
                EduPrefStore.getInstance().setReceiveJpush(SettingActivity.this, isChecked);
            }
        });
        mTvArrowTitle.setOnClickListener(this);
        mRlytAbout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        // Without a stored user the sign-out text is removed from the layout, so its click case
        // cannot happen.
        tvLogout.setVisibility(UserHelper.getUser(this) != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow behaves exactly like the back key.
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.rlyt_about:
                ActUtils.openAbout(this, false);
                break;
            case R.id.tv_logout:
                // signing out closes every screen (the home too), and the login screen comes up alone
                UserHelper.clearUser(this);
                // The user is cleared before the screens close, so none of them sees the old user
                // while finishing.
                BaseApplication.getInstance().finishAll();
                ActUtils.openLogin(this, false);
                break;
            default:
                break;
        }
    }
}
