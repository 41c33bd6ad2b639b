package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.UserHelper;

/**
 * 设置: the push switch, the about page and signing out. Opened from the mine tab.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    TextView tvBack;
    Switch swPush;
    TextView tvAbout;
    TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tvBack = row(root, "< 设置");
        swPush = new Switch(this);
        swPush.setText("接收推送消息");
        swPush.setPadding(32, 32, 32, 32);
        root.addView(swPush);
        tvAbout = row(root, "关于我们");
        tvLogout = row(root, "退出登录");
        tvLogout.setGravity(Gravity.CENTER);
        setContentView(root);

        swPush.setChecked(EduPrefStore.getInstance().isReceiveJpush(this));
        swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EduPrefStore.getInstance().setReceiveJpush(SettingActivity.this, isChecked);
            }
        });
        tvBack.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvLogout.setVisibility(UserHelper.getUser(this) != null ? View.VISIBLE : View.GONE);
    }

    private TextView row(LinearLayout root, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(32, 32, 32, 32);
        root.addView(row);
        return row;
    }

    @Override
    public void onClick(View v) {
        if (v == tvBack) {
            finish();
        } else if (v == tvAbout) {
            ActUtils.openAbout(this, false);
        } else if (v == tvLogout) {
            UserHelper.clearUser(this);
            ActUtils.openLogin(this, true);
        }
    }
}
