/*
 * Lets a logged-in user confirm their current phone number with an SMS code before moving on to
 * entering a new one. The embedded BaseVerifyOldPhoneNumLayout handles code fetching and reports
 * through setNextEnabled whether Next may be pressed. The layout also shares this activity's
 * CompositeSubscription, so its requests and the verify request are all cancelled together in
 * onDestroy. On Next, the trimmed code and the stored user id go to checkOldPhoneNum. Success
 * finishes this screen and opens ChangeToNewPhoneNumActivity, while a server rejection shows a
 * toast.
 */
package com.lorlanex.android.account.ui.verifyphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.ui.changephone.ChangeToNewPhoneNumActivity;
import com.lorlanex.android.account.ui.widget.BaseVerifyOldPhoneNumLayout;
import com.lorlanex.android.account.util.RegisterResult;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.service.account.LoginInterceptor;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reached through the router path with LoginInterceptor applied first; updatePhoneNumText and
 * onClick read UserStore's user with no null check.
 */
@RouterUri(
    path = {"/verifyOldPhone"},
    interceptors = {LoginInterceptor.class})
public class VerifyOldPhoneNumActivity extends BaseActivity implements BaseVerifyOldPhoneNumLayout.OnOldPhoneNumChangeListener, View.OnClickListener {
    private TextView nextButton;
    private BaseVerifyOldPhoneNumLayout oldPhoneLayout;
    private EditText phoneCodeInput;
    private TextView getCodeButton;
    private TextView phoneNumText;
    // Created in the constructor so it already exists when onCreate hands it to the layout; it
    // holds both this activity's and the layout's subscriptions.
    private CompositeSubscription subscriptions;

    public VerifyOldPhoneNumActivity() {
        this.subscriptions = new CompositeSubscription();
    }

    // Plain explicit intent with no extras; everything the screen shows comes from UserStore.
    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyOldPhoneNumActivity.class);
        context.startActivity(intent);
    }

    private void updatePhoneNumText() {
        // Shows the stored mobile number exactly as held, with no masking or formatting.
        phoneNumText.setText(UserStore.getInstance().getUser().getMob());
    }

    // Called back by the layout as its input changes; the button's enabled state simply mirrors
    // canNext.
    @Override
    public void setNextEnabled(boolean canNext) {
        if (canNext) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verify_old_phone_num_next_view) {
            // Trimmed so whitespace-only input counts as empty; an empty code sends no request,
            // but the stat event below still fires.
            String verifyCode = phoneCodeInput.getText().toString().trim();
            StatAgent.onEvent(getApplicationContext(), "My_UserInfo_CellphoneNumber_clickConfirmOld");
            if (!TextUtils.isEmpty(verifyCode)) {
                // The first subscribeOn(io) decides where the network call runs, while the later
                // subscribeOn(mainThread) makes the doOnSubscribe action run on the main thread,
                // so the progress dialog is shown from the UI thread; observeOn delivers the
                // results on the main thread too.
                Subscription subscription =
                        AccountRepoFactory.getInstance()
                                .getAccountApi()
                                .checkOldPhoneNum(UserStore.getInstance().getUser().getId(), verifyCode)
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(
                                        new Action0() {
                                            @Override
                                            public void call() {
                                                ProgressDialogUtil.showDialog(VerifyOldPhoneNumActivity.this);
                                            }
                                        })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new Subscriber<UserResponseRes>() {
                                            @Override
                                            public void onCompleted() {
                                                ProgressDialogUtil.dismissDialog();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed call only logs and hides the dialog; the
                                                // user sees no message.
                                                YLog.error(this, e);
                                                ProgressDialogUtil.dismissDialog();
                                            }

                                            @Override
                                            public void onNext(UserResponseRes res) {
                                                if (res.isSuccessful()) {
                                                    // Finishing before starting the next screen removes
                                                    // this one from the back stack, so Back from the
                                                    // new-number screen does not return here.
                                                    VerifyOldPhoneNumActivity.this.finish();
                                                    ChangeToNewPhoneNumActivity.start(VerifyOldPhoneNumActivity.this);
                                                } else {
                                                    // With an empty rMsg the text comes from
                                                    // RegisterResult by rCode; otherwise it is rMsg
                                                    // joined to the code, e.g. rMsg "wrong" and rCode 5
                                                    // give "wrong:5".
                                                    ToastUtil.showMessage(
                                                            VerifyOldPhoneNumActivity.this.getApplicationContext(),
                                                            TextUtils.isEmpty(res.rMsg) ? RegisterResult.getErrorMessage(res.rCode) : res.rMsg + ":" + res.rCode);
                                                }
                                            }
                                        });
                // Tracked so onDestroy can cancel a pending check before its callbacks touch a
                // destroyed activity.
                subscriptions.add(subscription);
            }
        }
        // Runs for every click, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_verify_old_phone_num);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBottomViewVisibility(View.INVISIBLE);
        oldPhoneLayout = findViewById(R.id.verify_old_phone_num_base_layout);
        // The operation string is passed as-is to the layout for its SMS code requests.
        oldPhoneLayout.setSmsCodeOpt("bindphone");
        nextButton = (TextView) findViewById(R.id.verify_old_phone_num_next_view);
        // These views belong to the layout, so they are taken from it instead of found by id.
        phoneCodeInput = oldPhoneLayout.getPhoneCodeEditTextView();
        getCodeButton = oldPhoneLayout.getPhoneGetCodeBtnView();
        phoneNumText = oldPhoneLayout.getPhoneNumView();
        oldPhoneLayout.setOnOldPhoneNumChangeListener(this);
        oldPhoneLayout.setCompositeSubscription(subscriptions);
        oldPhoneLayout.setApplicationContext(getApplicationContext());
        nextButton.setOnClickListener(this);
        updatePhoneNumText();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops pending callbacks; any subscription added to the composite
        // afterwards is unsubscribed at once.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
