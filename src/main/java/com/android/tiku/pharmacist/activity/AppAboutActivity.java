/*
 * Shows the About screen. It reads the installed version name into a formatted label and flags a
 * pending update from stored preferences. A tap on a row can go back, run an update check, open
 * the official site in a browser, or dial customer service after the user confirms. Clicks from
 * every row go through the single onClick switch.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.DialogUtil;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 关于
 */
public class AppAboutActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_arrow_title) TextView mTvArrowTitle;

    @Bind(R.id.about_text_version) TextView aboutTextVersion;
    @Bind(R.id.about_text_content) TextView aboutTextContent;

    @Bind(R.id.iv_updatesuffix) ImageView mUpdateSuffix;
    @Bind(R.id.rlty_check_version) RelativeLayout rltyCheckVersion;
    @Bind(R.id.rlty_web_official) RelativeLayout rltyWebOfficial;
    @Bind(R.id.tv_have_new_version) TextView tv_have_new_version;
    @Bind(R.id.rlty_service_phone) RelativeLayout mRltyServicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before ButterKnife.bind, and binding must
        // finish before initHeader uses the fields. Otherwise the @Bind fields are still null.
        setContentView(R.layout.act_about);
        ButterKnife.bind(this);
        initHeader();

        String version = "";
        try {
            // The version name comes from the package's own PackageInfo. For example, "2.1.0" is
            // substituted into the mine_about_ver format string. If the lookup throws, the label
            // keeps whatever text the layout gives it.
            version =
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String title = String.format(getString(R.string.mine_about_ver), version);
            aboutTextVersion.setText(title);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The badge and text only change when the stored flag says an update exists. Otherwise
        // they stay as the layout defines them.
        if(EduPrefStore.getInstance().isHaveUpdate(this)){
            mUpdateSuffix.setVisibility(View.VISIBLE);
            tv_have_new_version.setText("有新版本可以更新");
        }


    }

    private void initHeader() {
        mTvArrowTitle.setText("关于");
        // The title and all three rows share this activity as their listener, so their ids must be
        // handled in onClick.
        mTvArrowTitle.setOnClickListener(this);
        mRltyServicePhone.setOnClickListener(this);
        rltyCheckVersion.setOnClickListener(this);
        rltyWebOfficial.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;

            case R.id.rlty_check_version:
                checkUpdate();
                break;

            case R.id.rlty_web_official:
                // ACTION_VIEW hands the URL to whichever app handles web links, usually a browser.
                Uri uri = Uri.parse("http://www.official-site.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.rlty_service_phone:

                // The call starts only from the confirm Runnable. Cancel passes null, so
                // dismissing does nothing. ACTION_CALL dials at once without showing the dialer,
                // and Android requires the CALL_PHONE permission for it.
                DialogUtil.showAlertDialog(this, "提示", "确定拨打客服电话吗？",
                        "确定", "取消", new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:4000000000"));
                                startActivity(intent);
                            }
                        }, null);
                break;
            default:
                break;


        }
    }

    private void checkUpdate() {
        // Auto popup is turned off so that the listener below decides what to show. The listener
        // must be registered before update() is called, or the result would not reach it.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status 0 opens the update dialog, and 2 and 3 show toasts. Every other status,
                // including the case with no update, is silently ignored.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(AppAboutActivity.this, updateInfo);
                        break;
                    case 2: // none wifi
                        ToastUtils.show(AppAboutActivity.this, "没有wifi连接， 只在wifi下更新",
                                Toast.LENGTH_SHORT);
                        break;
                    case 3: // time out
                        ToastUtils.show(AppAboutActivity.this, "更新超时", Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }
}
