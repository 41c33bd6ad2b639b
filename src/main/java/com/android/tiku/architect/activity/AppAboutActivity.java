/*
 * Shows an about screen with the installed version and rows for update check, official site and
 * service phone. onCreate binds the views, wires the click listener and fills the version text. It
 * then shows the stored update flag from EduPrefStore. Each row click reports an event to both
 * analytics agents before acting. An update check builds an UpgradePolicy whose callback rewrites
 * the status text, and the Back key lets that policy close its tip first.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.download.UpgradePolicy;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

public class AppAboutActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @Bind(R.id.tv_middle_title)
    TextView tv_middle_title;

    @Bind(R.id.about_text_version)
    TextView aboutTextVersion;

    @Bind(R.id.iv_updatesuffix)
    ImageView mUpdateSuffix;

    @Bind(R.id.tv_have_new_version)
    TextView tv_have_new_version;

    @Bind(R.id.rlty_service_phone)
    RelativeLayout mRltyServicePhone;

    @Bind(R.id.rlty_check_version)
    RelativeLayout rltyCheckVersion;

    @Bind(R.id.rlty_web_official)
    RelativeLayout rltyWebOfficial;

    @Bind(R.id.root_app_about)
    LinearLayout mRoot;

    private UpgradePolicy upgradePolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_about);
        ButterKnife.bind(this);
        initViews();

        try {
            // Combines the package's versionName with the code from Manifest.getVersionCode. For
            // example versionName 2.1 and code 21 give "V 2.1-21".
            String versionNumber = String.format("V %s-%d", getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
                    Manifest.getVersionCode(this));
            aboutTextVersion.setText(versionNumber);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reflects the stored update flag only; no network check happens until the check-version
        // row is tapped.
        if (EduPrefStore.getInstance().isHaveUpdate(this)) {
            mUpdateSuffix.setVisibility(View.VISIBLE);
            tv_have_new_version.setText("有新版本可以更新,点击进行更新");
        }else {
            tv_have_new_version.setText(R.string.is_latest_version);
        }
    }

    private void initViews() {
        tv_middle_title.setText("关于");
        mTvArrowTitle.setOnClickListener(this);
        mRltyServicePhone.setOnClickListener(this);
        rltyCheckVersion.setOnClickListener(this);
        rltyWebOfficial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlty_check_version:
                MobclickAgent.onEvent(this, "update");
                HiidoUtil.reportEvent(this, "update");
                checkForUpdate();
                break;

            case R.id.rlty_web_official:
                MobclickAgent.onEvent(this, "Official_website");
                HiidoUtil.reportEvent(this, "Official_website");
                Uri uri = Uri.parse("http://www.official-site.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.rlty_service_phone:
                MobclickAgent.onEvent(this, "Service_tel");
                HiidoUtil.reportEvent(this, "Service_tel");
                // Asks for confirmation first; only the positive button runs callServicePhone, and
                // the null action means cancelling does nothing.
                DialogUtil.show(this, "提示", "确定拨打客服电话吗？", "确定", "取消", new Runnable() {
                    @Override
                    public void run() {
                        callServicePhone();
                    }
                }, null);

                break;
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL dials directly, so it is started only when CALL_PHONE is already granted;
     * otherwise the tap has no effect and no permission is requested.
     */
    final void callServicePhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
        if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is checked; the key is consumed when an existing policy
        // reports it dismissed its tip, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (upgradePolicy != null && upgradePolicy.dismissUpdateTip()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * check if needs upgrade
     */
    private void checkForUpdate() {
        // Without a connection no policy is created and only a toast is shown.
        if (NetUtils.isNetworkConnected(this)) {
            // Each tap builds a new policy and stores it in upgradePolicy, which onKeyDown
            // consults.
            upgradePolicy = UpgradePolicy.create(this, mRoot);
            upgradePolicy.setCallBack(new UpgradePolicy.UpgradePolicyCallBack() {
                @Override
                public void onVersionLoaded(int versionCode, String versionName) {
                    // Equal version codes mean the installed build is current; any other value
                    // shows found_new_version filled with the loaded versionName.
                    if (Manifest.getVersionCode(BaseApplication.getContext()) == versionCode) {
                        tv_have_new_version.setText(R.string.is_latest_version);
                    } else {
                        tv_have_new_version.setText(String.format(getString(R.string.found_new_version), versionName));
                    }
                }

                @Override
                public void onDownloadFinished() {
                    tv_have_new_version.setText(R.string.is_latest_version);
                }

                @Override
                public void onVerifyFailed() {

                }
            });
            // The callback is set before this check, and a download already in progress is
            // reported with a toast instead of starting another upgrade check.
            if (upgradePolicy.isDownloading()) {
                ToastUtils.show2(this, getString(R.string.downloading));
                return;
            }
            upgradePolicy.checkUpgrade();
        } else {
            ToastUtils.show2(this, getString(R.string.no_net_please_check_net_connection));
        }
    }
}
