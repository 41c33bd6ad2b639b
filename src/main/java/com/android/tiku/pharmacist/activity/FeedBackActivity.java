/*
 * Collects user feedback and sends it through the Umeng feedback agent. onCreate binds the views
 * and takes the agent's default conversation. The title text acts as back, and the right-hand
 * button, labelled "提交" (submit), starts the send. Submitting rejects empty content. Otherwise it
 * shows a loading dialog, appends the content as a user reply, stores the phone number as contact
 * info, and syncs the conversation. The listener then closes the dialog and shows a thank-you
 * toast.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.ett_content)
    EditText ettContent;
    @Bind(R.id.ett_phone)
    EditText ettPhone;
    /**
     * The default conversation is taken once in onCreate, and every submit appends to it.
     */
    private Conversation mComversation;
    private FeedbackAgent feedBackAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
        ButterKnife.bind(this);
        feedBackAgent = new FeedbackAgent(this);
        mComversation = feedBackAgent.getDefaultConversation();
        initHeader();
    }

    private void initHeader() {
        mTvArrowTitle.setText("意见反馈");
        // A single onClick serves both the title and the submit button, and it tells them apart by
        // view id.
        mTvArrowTitle.setOnClickListener(this);
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("提交");
        btnTitleRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                String content = ettContent.getText().toString();
                // Only the content is checked. An empty phone field is still stored as the contact
                // value.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(this, "反馈内容不能为空");
                    return;
                }
                // The loading dialog is closed only in onSendUserReply.
                showDialogFragment(BaseFullLoadingFragment.class);
                String phone = ettPhone.getText().toString();
                // The reply is added and the contact info is updated before sync is called, so the
                // sync starts with the new reply already in the conversation.
                mComversation.addUserReply(content);
                updateUserInfo(phone);
                mComversation.sync(new SyncListener() {

                    public void onSendUserReply(List<Reply> replyList) {
                        // Runs once the user reply has been sent: it closes the dialog and thanks
                        // the user.
                        dismissDialogFragment(BaseFullLoadingFragment.class);
                        ToastUtils.showShort(FeedBackActivity.this, "感谢反馈");
                    }

                    // Replies from the other side are ignored on this screen.
                    public void onReceiveDevReply(List<Reply> replyList) {
                    }
                });
                break;
        }

    }

    /**
     * Reuses the agent's existing user info and contact map when they are present, and creates new
     * ones otherwise. Either way the phone number replaces any earlier value under the same key.
     */
    private void updateUserInfo(String phone) {
        UserInfo info = feedBackAgent.getUserInfo();
        if (info == null) {
            info = new UserInfo();

        }
        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<>();
        }
        // The key "手机" (mobile phone) is overwritten on each submit, so only the latest number is
        // kept.
        contact.put("手机", phone);
        info.setContact(contact);
        feedBackAgent.setUserInfo(info);
        // The server update runs on a new thread so the click handler does not wait for it.
        // Nothing here waits for it to finish or reports its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                feedBackAgent.updateUserInfo();
            }
        }).start();
    }
}
