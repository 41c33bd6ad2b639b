/*
 * Collects a feedback message and an optional phone number, then sends them, optionally with the
 * current day's local log zipped, through the feedback controller off the main thread. Tapping
 * submit checks the content, shows a full-screen loading dialog, appends the phone after a "<br>"
 * separator and calls submitFeedback. That method runs the zip and the send on an io scheduler and
 * delivers the boolean result on the main thread, where onSubmitSuccess either keeps the form on
 * failure or clears it. The loading dialog is hidden on completion or on error.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.local_log.FeedbackController;
import com.android.tiku.architect.utils.local_log.FeedbackLogLevelEnum;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.architect.utils.local_log.ZipUtils;
import com.android.tiku.pharmacist.R;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈 界面
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.ett_content)
    EditText ettContent;//反馈内容
    @Bind(R.id.ett_phone)
    EditText ettPhone;//用户手机号
    @Bind(R.id.cb_upload_log)
    CheckBox cbUploadLog;//是否上传本地日志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTvMiddleTitle.setText("意见反馈");
        mTvArrowTitle.setOnClickListener(this);

        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("提交");
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                String content = ettContent.getText().toString();//反馈内容

                // Empty content returns here before the dialog is shown, so there is nothing to
                // hide.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show2(this, "反馈内容不能为空");
                    return;
                }

                showDialog(BaseFullLoadingFragment.class);

                String phone = ettPhone.getText().toString();//电话号码
                // Content "app crashes" with phone "123" is sent as "app crashes<br>123"; with an
                // empty phone field the content is sent unchanged.
                if (!TextUtils.isEmpty(phone)) {
                    content = content + "<br>" + phone;
                }

                submitFeedback(content, cbUploadLog.isChecked());

                break;
            default:
                break;
        }
    }

    /**
     * 提交反馈.
     *
     * @param content   反馈信息内容
     * @param uploadLog 是否上传本地日志
     */
    private void submitFeedback(final String content, final boolean uploadLog) {
        Log.i(FeedBackActivity.class.getSimpleName(), "send local log info to server");

        // The user is read on the main thread before the work moves to io; with no user, an empty
        // name and id 0 are sent.
        final User user = UserHelper.loadUser(this);

        Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                doSend(subscriber);
            }

            public void doSend(Subscriber<? super Boolean> subscriber) {
                try {
                    //用户反馈的时候打包完整的日志文件
                    File src = LocalLog.getLogFile(YLog.getLogFileName(new Date()));
                    String path = null;
                    if (uploadLog == true) {
                        if (src.exists()) {
                            // The zip is written as log.zip in the same folder as the source log.
                            String dstPath = src.getParent() + File.separator + "log.zip";
                            File dst = new File(dstPath);
                            ZipUtils.zip(src, dst);
                            path = dst.getAbsolutePath();
                        }

                    }

                    boolean result = FeedbackController.getInstance().sendFeedback(content,
                            path, user == null ? "" : user.Name, user == null ? 0L : user.Id.intValue(),
                            FeedbackLogLevelEnum.FEEDBACK);

                    // onNext runs before onCompleted; onSubmitSuccess checks result before
                    // clearing the form.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception from zipping or sending lands here, so onNext and onCompleted
                    // are not called; the subscriber's onError hides the dialog and shows the
                    // failure toast.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        hideDialog(BaseFullLoadingFragment.class);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialog(BaseFullLoadingFragment.class);
                        ToastUtils.show2(getApplicationContext(), "反馈失败，请重试");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onSubmitSuccess(aBoolean);
                    }
                });
    }

    /**
     * A false result from sendFeedback keeps the form and shows the failure toast.
     */
    public void onSubmitSuccess(Boolean aBoolean) {
        // On success only the content and the checkbox are reset; the phone field keeps its text
        // for the next submission.
        if (!aBoolean) {
            ToastUtils.show2(getApplicationContext(), "反馈失败，请重试");
            return;
        }
        ettContent.setText(null);
        cbUploadLog.setChecked(false);
        ToastUtils.show2(getApplicationContext(), "日志上传成功");
    }
}
