/*
 * Screen where a logged-in user binds a phone number in two steps: request a code, then submit the
 * phone number with that code. onCreate binds the views and builds the 60-second TimeCount, and
 * onClick routes the three clickable views. mobile() asks UserDataLoader to send a code and starts
 * the countdown on status 1. verify() sends phone, passport and code, and on status 1 marks the
 * cached user as verified and moves to the home or course-manager screen. The timer field is
 * shared by mobile() and TimeCount, so onCreate must run first.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.MyEditText;
import com.android.tiku.pharmacist.dataloader.UserDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.model.User;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.DialogUtil;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.et_phone)
    MyEditText etPhone;
    @Bind(R.id.btn_verify)
    Button btnVerify;
    @Bind(R.id.et_authcode)
    MyEditText etAuthcode;

    /**
     * Created once in onCreate and started by mobile() after each accepted code request;
     * TimeCount's callbacks restore the verify button when it ends.
     */
    private CountDownTimer time ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_phone);
        // Must follow setContentView, because binding looks views up in the inflated layout; every
        // bound field is null until this runs.
        ButterKnife.bind(this);
        initHeader();
        // 60000 ms in 1000 ms steps gives about sixty onTick calls, each showing the seconds left.
        time = new TimeCount(60000, 1000);
        btnVerify.setOnClickListener(this);
    }

    private void initHeader() {
        mTvArrowTitle.setText("完善手机号");
        mTvArrowTitle.setOnClickListener(this);
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_verify:
                // The number is trimmed before the format check, so " 13812345678 " passes, and
                // mobile() also sends the trimmed value.
                if(isMobileNumber(etPhone.getText().toString().trim())){
                    mobile();
                }else{
                    ToastUtils.showShort(getApplicationContext(),"请输入正确的手机号码");
                }

                break;
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                verify();
                break;

        }

    }

    private void verify(){
        dismissDialogFragment(BaseFullLoadingFragment.class);
        Map<String, String> param = new HashMap<String, String>();
        // The checks use untrimmed text, so a field of only spaces passes here and is then sent as
        // an empty string after trim. An empty field shows a toast and nothing is sent.
        if(TextUtils.isEmpty(etPhone.getText())){
            ToastUtils.showShort(getApplicationContext(), "请输入手机号码");
        }else if(TextUtils.isEmpty(etAuthcode.getText())){
            ToastUtils.showShort(getApplicationContext(), "请输入验证码");
        }else {
            param.put("phone", etPhone.getText().toString().trim());
            param.put("passport", UserHepler.getUser(this).Passport);
            param.put("code", etAuthcode.getText().toString().trim());
            UserDataLoader.getInstance().verify(getApplicationContext(), this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object value) {
                    dismissDialogFragment(BaseFullLoadingFragment.class);
                    if (value != null) {
                        // The loader's result is unboxed as an int status; a null value ends the
                        // callback without any message.
                        int status = (int) value;
                        if (1 == status) {
                            User user = UserHepler.getUser(PhoneVerifyActivity.this);
                            user.IsMobileVerified = true;
                            String question_ids = EduPrefStore.getInstance().getQuestionIds(PhoneVerifyActivity.this);
                            // A stored, non-empty question-id string sends the user straight to
                            // the home screen; otherwise they go to the course manager first.
                            if(!TextUtils.isEmpty(question_ids)){
                                ActUtils.startHomeAct(PhoneVerifyActivity.this,true);
                            }else{
                                ActUtils.toCourseMangerAct(PhoneVerifyActivity.this, true, true);
                            }
                        } else {
                            // Every status other than 1 is reported as a binding failure.
                            ToastUtils.showShort(getApplicationContext(), "手机号绑定失败");
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType failtype) {
                    dismissDialogFragment(BaseFullLoadingFragment.class);
                    // Fail types not listed here end without a toast.
                    switch (failtype) {
                        case DATA_FAIL:
                            ToastUtils.showShort(getApplicationContext(), "数据返回失败");
                            break;
                        case DATA_EMPTY:
                            ToastUtils.showShort(getApplicationContext(), "没有最新数据");
                            break;
                        case DATA_NO_NET:
                            ToastUtils.showShort(getApplicationContext(), "网络连接失败");
                            break;
                    }
                }
            }, param);
        }
    }

    private void mobile(){
        Map<String,String> param=new HashMap<String, String>();
        param.put("mobilePhone",etPhone.getText().toString().trim());
        UserDataLoader.getInstance().mobile(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object value) {
                if (value != null) {
                    int status= (int) value;
                    if (1==status) {
                        btnVerify.setBackgroundResource(R.drawable.selector_verify_btn_bg);
                        // Making the button unclickable blocks repeat code requests until
                        // TimeCount.onFinish turns it back on.
                        btnVerify.setClickable(false);
                        time.start();
                    }else if(119==status){
                        DialogUtil.showAlertDialog(PhoneVerifyActivity.this, "提示",
                                "手机号码已绑定,  是否直接登录?", "确定", "更换手机号", new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, null);
            } else if (404 == status) {
                        ToastUtils.showShort(getApplicationContext(), "手机号绑定失败");
            }
                }
            }
            @Override
            public void onDataFail(DataFailType failtype) {
                // Same toast mapping as in verify(), but no loading dialog is dismissed on this
                // path.
                switch (failtype){
                    case DATA_FAIL:
                        ToastUtils.showShort(getApplicationContext(),"数据返回失败");
                        break;
                    case DATA_EMPTY:
                        ToastUtils.showShort(getApplicationContext(),"没有最新数据");
                        break;
                    case DATA_NO_NET:
                        ToastUtils.showShort(getApplicationContext(),"网络连接失败");
                        break;
                }
            }
        },param);

    }


    /* 倒计时功能 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, clickability and background, undoing what mobile() changed when
            // the countdown began.
            btnVerify.setText("验证");
            btnVerify.setClickable(true);
            btnVerify.setBackgroundResource(R.drawable.selector_setting_btn_exit);
        }
        @Override

        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59400 ms left shows as "59秒".
            btnVerify.setText(millisUntilFinished / 1000 +"秒");
        }

    }


    private boolean isMobileNumber(String mobiles){
        // The pattern needs exactly eleven digits starting with 1: "13812345678" matches, while
        // "+8613812345678" or a ten-digit number does not. It is compiled again on every call.
        Pattern p =Pattern.compile("^1[0-9]{1}[0-9]{1}[0-9]{8}$");
        Matcher m= p.matcher(mobiles);
        return m.matches();
    }




}
