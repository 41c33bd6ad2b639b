/*
 * Screen that asks a signed-in user to add a phone number. It requests an SMS code for a number
 * that passes a local pattern check, and after a success reply locks the verify button for a
 * 60-second countdown. It then submits the phone, the code and the stored user's passport to bind
 * them. On a success code the cached user is marked mobile-verified and saved before moving on.
 * Both the skip link and a successful bind go through goNext, which opens home or category
 * selection depending on whether a category is stored, while back and the title arrow return to
 * login.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.MyEditText;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in onCreate and started only after a code request returns 1. While it runs, the
     * verify button stays unclickable.
     */
    CountDownTimer countDownTimer;
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.et_phone)
    MyEditText etPhone;
    @Bind(R.id.btn_verify)
    Button btnVerify;
    @Bind(R.id.et_authcode)
    MyEditText etAuthcode;
    @Bind(R.id.tv_pass)
    TextView tvPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_phone);
        // Must come after setContentView, because it looks the views up in that layout.
        // initTitleBar and the listener calls below rely on the fields it fills.
        ButterKnife.bind(this);
        initTitleBar();
        // Runs 60000 ms in total and ticks every 1000 ms, driving the seconds label shown on
        // btnVerify.
        countDownTimer = new TimeCount(60000, 1000);
        btnVerify.setOnClickListener(this);
        tvPass.setOnClickListener(this);
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText("完善手机号");
        // The arrow, the right button, verify and the skip link all share this activity as their
        // listener, and onClick tells them apart by view id.
        mTvArrowTitle.setOnClickListener(this);
        btnTitleRight.setText("下一步");
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                // The text is trimmed before the pattern check, so an eleven-digit number
                // surrounded by spaces still passes. sendAuthCode reads and trims the same field
                // again.
                if (isValidPhone(etPhone.getText().toString().trim())) {
                    sendAuthCode();
                } else {
                    ToastUtils.show2(getApplicationContext(), "请输入正确的手机号码");
                }
                break;
            case R.id.tv_pass:
                goNext();
                break;
            case R.id.tv_arrow_title:
                ActUtils.toLoginAct(this, true);
                break;
            case R.id.btn_title_right:
                bindPhone();
                break;
        }
    }

    final void goNext() {
        // Only a non-empty stored category counts as chosen. Either way, the navigation call gets
        // true as its second argument.
        if (!TextUtils.isEmpty(EduPrefStore.getInstance().getSelectedCategory(this))) {
            ActUtils.toHomeAct(this, true);
        } else {
            ActUtils.toSelectCategoryAct(this, true, true);
        }
    }

    /**
     * The loading fragment shows while the bind request runs; an empty phone or code only toasts.
     */
    private void bindPhone() {
        // The map is created on every call but filled and sent only when both fields are
        // non-empty.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.show2(getApplicationContext(), "请输入手机号码");
        } else if (TextUtils.isEmpty(etAuthcode.getText())) {
            ToastUtils.show2(getApplicationContext(), "请输入验证码");
        } else {
            // The loading fragment is shown before the request, and both callbacks hide it first
            // so it is removed on success and on failure.
            showDialog(BaseFullLoadingFragment.class);
            map.put("phone", etPhone.getText().toString().trim());
            // The passport comes from the stored user, so this path expects a signed-in user to be
            // saved.
            map.put("passport", UserHelper.getUser(this).Passport);
            map.put("code", etAuthcode.getText().toString().trim());
            UserDataLoader.getInstance().bindPhone(getApplicationContext(), this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object netResponse) {
                    hideDialog(BaseFullLoadingFragment.class);
                    if (netResponse != null) {
                        // The loader delivers the server status as an Integer. A null response
                        // does nothing beyond hiding the loading fragment.
                        int code = (Integer) netResponse;
                        // With tips enabled, code 119 and any other non-success code each get a
                        // toast. With tips off, only code 1 has an effect and every other code is
                        // silent.
                        if (UserHelper.shouldShowTips()) {
                            if (1 == code) {
                                // The user is re-read, flagged and saved before navigating, so
                                // later reads of IsMobileVerified see true.
                                final User u = UserHelper.getUser(PhoneVerifyActivity.this);
                                u.IsMobileVerified = true;
                                UserHelper.saveUser(PhoneVerifyActivity.this, u);
                                goNext();
                            } else if (119 == code) {
                                ToastUtils.show2(getApplicationContext(), "手机号已被绑定");
                            } else {
                                ToastUtils.show2(getApplicationContext(), "手机号绑定失败");
                            }
                        } else {
                            if (1 == code) {
                                final User u = UserHelper.getUser(PhoneVerifyActivity.this);
                                u.IsMobileVerified = true;
                                UserHelper.saveUser(PhoneVerifyActivity.this, u);
                                goNext();
                            }
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType dataFailType) {
                    hideDialog(BaseFullLoadingFragment.class);
                    if (UserHelper.shouldShowTips()) {
                        // Any other fail type shows nothing, and with tips off no failure is shown
                        // at all.
                        switch (dataFailType) {
                            case DATA_FAIL:
                                ToastUtils.show2(getApplicationContext(), "数据返回失败");
                                break;
                            case DATA_EMPTY:
                                ToastUtils.show2(getApplicationContext(), "没有最新数据");
                                break;
                            case DATA_NO_NET:
                                ToastUtils.show2(getApplicationContext(), "网络连接失败");
                                break;
                        }
                    }
                }
            }, map);
        }
    }

    /**
     * Requests an SMS code for the trimmed phone; onClick calls it only after isValidPhone
     * accepted the number.
     */
    private void sendAuthCode() {
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", etPhone.getText().toString().trim());
        UserDataLoader.getInstance().getVerifyCode(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object netResponse) {
                if (netResponse != null) {
                    int code = (Integer) netResponse;
                    if (UserHelper.shouldShowTips()) {
                        if (1 == code) {
                            // Success swaps the background and disables the button;
                            // TimeCount.onFinish re-enables it and sets another background once
                            // the 60 seconds pass.
                            btnVerify.setBackgroundResource(R.drawable.selector_verify_btn_bg);
                            btnVerify.setClickable(false);
                            countDownTimer.start();
                        } else if (119 == code) {
                            // Code 119 means the number is already bound. The confirm action
                            // reopens login, and the second button is given no action.
                            DialogUtil.show(PhoneVerifyActivity.this, "提示", "手机号码已绑定,  是否重新登录?", "确定", "更换手机号", new Runnable() {
                                @Override
                                public void run() {
                                    ActUtils.toLoginAct(PhoneVerifyActivity.this, true);
                                }
                            }, null);
                        } else if (404 == code) {
                            ToastUtils.show2(getApplicationContext(), "手机号绑定失败");
                        }
                    } else {
                        if (1 == code) {
                            btnVerify.setBackgroundResource(R.drawable.selector_verify_btn_bg);
                            btnVerify.setClickable(false);
                            countDownTimer.start();
                        }
                    }
                }

            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                if (UserHelper.shouldShowTips()) {
                    switch (dataFailType) {
                        case DATA_FAIL:
                            ToastUtils.show2(getApplicationContext(), "数据返回失败");
                            break;
                        case DATA_EMPTY:
                            ToastUtils.show2(getApplicationContext(), "没有最新数据");
                            break;
                        case DATA_NO_NET:
                            ToastUtils.show2(getApplicationContext(), "网络连接失败");
                            break;
                    }
                }
            }
        }, map);
    }

    /**
     * 手机号验证
     */
    private boolean isValidPhone(String phone) {
        // Accepts exactly eleven digits beginning with 1, because each {1} group matches a single
        // digit. For example, "1" followed by ten digits matches, but twelve digits or a leading
        // "+" fails.
        String regEx = "^1[0-9]{1}[0-9]{1}[0-9]{8}$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Inner, non-static class so its callbacks can reach btnVerify on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts back the "验证" label and makes the button clickable, so a new code can be
            // requested.
            btnVerify.setText("验证");
            btnVerify.setClickable(true);
            btnVerify.setBackgroundResource(R.drawable.selector_setting_btn_exit);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms shows "59秒" and 999 ms shows "0秒".
            btnVerify.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then login is opened in addition.
        super.onBackPressed();
        ActUtils.toLoginAct(this, true);
    }
}
