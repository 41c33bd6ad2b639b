/*
 * Shows sign-in as one lazily created dialog: a countdown button sends the sign-in through the
 * presenter, and once the countdown ends the dialog requests and shows a rank list. Timing runs on
 * a main-looper Handler, where MSG_COUNTDOWN ticks once per second while MSG_SIGN_IN_TIMEOUT asks
 * the presenter for rank data, and showRank schedules that request again at growing delays while
 * the rank JSON yields null. Three flags, signing, signedIn and finished, decide what the button
 * shows and whether a click starts another sign-in. setPresenter has to be called before the
 * dialog is used, because clicks and destroy call the presenter directly.
 */
package com.zaltenex.edu.module.signin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.base.event.LiveReportEvent;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.answercard.model.AnswerRankItem;
import com.zaltenex.edu.module.answercard.model.AnswerRanks;
import com.zaltenex.edu.module.answercard.widget.AnswerCardRankListAdapter;
import com.zaltenex.edu.third.skyfishjy.RippleBackground;
import com.zaltenex.ghost.utils.DateUtils;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Presentation of show sign in dialog.
 */
public class SignInView implements SignInContract.View {
    private static final String TAG = "SignInView";
    private Context context;
    /**
     * Created on the first show or resume and reused afterwards; destroy cancels its timers and
     * drops it, so the next show builds a new one.
     */
    private SignInDialog dialog;
    private SignInContract.Presenter presenter;
    private GroupManager groupManager;

    public SignInView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    @Override
    public void onSignInResult(boolean ok) {
        CLog.i(TAG, "onSignInResp " + ok);
        if (dialog != null) {
            dialog.handleSignInResult(ok);
        }
    }

    @Override
    public void destroy() {
        // Needs setPresenter to have run first, since the presenter is dereferenced
        // unconditionally.
        presenter.detachView();
        if (dialog != null) {
            dialog.cancelTimers();
            // The overridden dismiss also posts a close report, so tearing the view down reports a
            // close as well.
            dialog.dismiss();
            dialog.destroy();
            dialog = null;
        }
    }

    @Override
    public void setPresenter(SignInContract.Presenter presenter) {
        this.presenter = presenter;
        // Attaching here links both directions, so presenter callbacks start reaching this view as
        // soon as it is set.
        this.presenter.attachView(this);
    }

    @Override
    public void showSignInDialog(long startTime, long endTime, String source) {
        if (dialog == null) {
            dialog = new SignInDialog(context, groupManager);
        }
        dialog.showSignIn(startTime, endTime, source);
    }

    @Override
    public void showRankData(String rankList) {
        if (dialog != null) {
            dialog.showRank(rankList);
        }
    }

    @Override
    public void resumeSignInDialog(long startTime, long endTime, String source) {
        if (dialog == null) {
            dialog = new SignInDialog(context, groupManager);
        }
        dialog.resumeSignIn(startTime, endTime, source);
    }

    public class SignInDialog extends FineDialog {
        /**
         * Message codes for the Handler: one per-second countdown tick and one rank request after
         * the countdown ends.
         */
        private static final int MSG_COUNTDOWN = 1030;
        private static final int MSG_SIGN_IN_TIMEOUT = 1040;

        private TextView signInButton;
        private RippleBackground rippleView;
        private View progressView;

        private View rankTitleLayout;
        private RecyclerView rankRecyclerView;
        private View myRankItem;
        private TextView rankTv;
        private TextView nameTv;
        private TextView rightCountTv;
        //为了显示：正在签到 或者 排行榜统计中...
        private TextView rankTipTv;

        private AnswerCardRankListAdapter rankAdapter;

        private long endTime;
        private long totalDuration;
        /**
         * Milliseconds left, lowered by 1000 after each tick; the seconds shown are read before
         * the subtraction.
         */
        private long remainingMillis;
        //签到请求进行中
        private boolean signing;
        private boolean signedIn;
        //签到已结束（签到成功或倒计时结束）
        private boolean finished = false;
        //查询签到率时，逐渐延长时间间隔
        private int retryCount = 1;

        /**
         * Bound to the main looper so countdown and rank updates touch views on the UI thread,
         * whatever thread posts to it.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        tickCountdown();
                        break;
                    case MSG_SIGN_IN_TIMEOUT:
                        if (presenter != null) {
                            presenter.queryRank();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        public SignInDialog(@NonNull Context context, GroupManager groupManager) {
            super(context);

            setIgnoreMoveDialog();
            setIgnoreLayout();

            enableBkgBlackCover();
            setGroupManager(groupManager);
            setPriority(10000);
            setGravity(Gravity.CENTER);
            setContentView(R.layout.lc_dlg_sign_in);

            View close = findViewById(R.id.lc_sign_in_close);
            close.setClickable(true);
            close.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Closing marks the activity through the presenter so it is not offered again,
                    // and the overridden dismiss reports the close.
                    dismiss();

                    //记录本次活动，之后不再弹出
                    presenter.markSignedIn();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            signInButton = findViewById(R.id.lc_sign_in_sign);
            signInButton.setClickable(true);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Once finished is set, a click only records the tracking event and sends
                    // nothing.
                    if (!finished) {
                        //锁定按钮，防止重复点击
                        signInButton.setEnabled(false);

                        // The button stays disabled until handleSignInResult reports a failure;
                        // signing then suppresses the countdown text while the ticks keep running.
                        presenter.signIn();
                        setSigning(true);

                        reportSignInClick(SignInView.this.context.getResources().getString(R.string.event_button_signin_btn));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            myRankItem = findViewById(R.id.lc_p_my_rank_item);
            myRankItem.setBackgroundColor(0xFFF5F7FB);
            myRankItem.setPadding(DisplayUtils.dip2px(SignInView.this.context, 12.0f), 0, 0, 0);
            rankTipTv = findViewById(R.id.lc_p_ranking_tv);
            rankTitleLayout = findViewById(R.id.lc_p_rank_title_layout);
            rankRecyclerView = findViewById(R.id.lc_p_rank_recyclerview);
            progressView = findViewById(R.id.lc_sign_in_progress);
            rankTv = findViewById(R.id.rankTv);
            nameTv = findViewById(R.id.nameTv);
            rippleView = findViewById(R.id.lc_sign_ripple);
            findViewById(R.id.totalCountTv).setVisibility(View.GONE);
            rightCountTv = findViewById(R.id.rightCountTv);

            rankTv.setTextColor(SignInView.this.context.getResources().getColor(R.color.lc_text_color2));
            nameTv.setTextColor(SignInView.this.context.getResources().getColor(R.color.lc_text_color2));
            rightCountTv.setTextColor(SignInView.this.context.getResources().getColor(R.color.lc_text_color2));
            initRankList();
        }

        /**
         * Clearing only resets the flag; handleSignInResult puts back whatever text the outcome
         * needs.
         */
        private void setSigning(boolean signing) {
            if (signing) {
                this.signing = true;
                rankTipTv.setText("正在签到");
                signInButton.setText("");
                progressView.setVisibility(View.VISIBLE);
            } else {
                this.signing = false;
            }
        }

        /**
         * Removes every pending message of both kinds; callers do this before scheduling fresh
         * ones so two countdown chains never run at once.
         */
        private void cancelTimers() {
            handler.removeMessages(MSG_COUNTDOWN);
            handler.removeMessages(MSG_SIGN_IN_TIMEOUT);
        }

        /**
         * Setting finished stops the countdown text and blocks further sign-in clicks; the
         * countdown itself keeps ticking, so the rank request still waits for the end of the
         * window.
         */
        private void showSignedResult() {
            rippleView.stopRippleAnimation();
            finished = true;

            updateSignInButton();

            showRankLoading();
        }

        private void showRankLoading() {
            rankTipTv.setText("排行榜统计中..");
            rankTipTv.setVisibility(View.VISIBLE);
        }

        private void updateSignInButton() {
            signInButton.setTextSize(24);
            signInButton.setText(null);
            if (signedIn) {
                signInButton.setText("已签到");
            } else {
                signInButton.setText("未签到");
            }
            signInButton.requestLayout();
        }

        private void initRankList() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rankRecyclerView.setLayoutManager(layoutManager);

            rankAdapter = new AnswerCardRankListAdapter();
            rankRecyclerView.setAdapter(rankAdapter);
        }

        /**
         * Example with 3000 ms: the ticks show 3, 2 and 1, then remainingMillis reaches 0, the
         * result state is shown and the rank request follows one second later.
         */
        private void tickCountdown() {
            int seconds = (int) remainingMillis / 1000;

            if (remainingMillis <= 0) {
                cancelTimers();
                this.remainingMillis = 0;

                showSignedResult();
                // Gives the server a second after the window closes before rank data is requested.
                handler.sendEmptyMessageDelayed(MSG_SIGN_IN_TIMEOUT, 1000);
            } else {
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }

            // Skipped while a request is pending or after the end, so the progress state or the
            // result label is not overwritten.
            if (!finished && !signing) {
                showCountdownText(seconds + "");
            }

            this.remainingMillis -= 1000;
        }

        /**
         * Runs on each sign-in reply, hides the progress indicator and clears the signing flag
         * before branching on the outcome.
         */
        public void handleSignInResult(boolean ok) {
            progressView.setVisibility(View.GONE);
            setSigning(false);

            if (ok) {
                signedIn = true;
                // Success does not cancel the countdown; the rank request still fires when the
                // countdown reaches zero.
                showSignedResult();
            } else {
                // Failure restores the initial label and tip and re-enables the button; because
                // signing is now false, the next tick shows the countdown again.
                Toast toast = Toast.makeText(SignInView.this.context, "", Toast.LENGTH_LONG);
                toast.setText("签到失败");
                signInButton.setText("签到");
                rankTipTv.setText("点击签到");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                //解锁按钮，重新处理签到
                signInButton.setEnabled(true);
            }
        }

        /**
         * Every dismiss, from the close button or from destroy, posts a close report.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            rippleView.stopRippleAnimation();
            if (SignInView.this.context != null) {
                String label = SignInView.this.context.getResources().getString(R.string.event_button_close);
                reportSignInClick(label);
            }
        }

        @Override
        protected void onStop() {
            super.onStop();
        }

        /**
         * Enlarges the digits to 52 dp and the one-character unit to 16 dp; for "45" the spans
         * cover 0–2 and 2–3.
         */
        private void showCountdownText(String seconds) {
            String unit = "秒";
            SpannableStringBuilder builder = new SpannableStringBuilder(seconds + unit);

            AbsoluteSizeSpan numberSpan = new AbsoluteSizeSpan(52, true);
            builder.setSpan(numberSpan, 0, seconds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(16, true);
            builder.setSpan(unitSpan, seconds.length(), seconds.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            signInButton.setText(builder);
        }

        /**
         * Resets all per-activity state and starts a fresh countdown over the window length.
         * Example: start 1000000 and end 1060000 give 60000 ms, and the first tick shows 60.
         */
        public void showSignIn(long startTime, long endTime, String source) {
            show();
            rippleView.startRippleAnimation();

            signInButton.setText("签到");
            rankTipTv.setVisibility(View.VISIBLE);
            rankTipTv.setText("点击签到");
            //重试计数，恢复重置
            this.retryCount = 1;
            rankRecyclerView.setVisibility(View.GONE);
            myRankItem.setVisibility(View.GONE);
            rankTitleLayout.setVisibility(View.GONE);
            //解锁签到按钮
            signInButton.setEnabled(true);
            nameTv.setText("我");

            signedIn = false;
            finished = false;

            this.endTime = endTime;
            totalDuration = (int) (endTime - startTime);
            remainingMillis = totalDuration;

            // Clears any chain left from an earlier activity before the first tick schedules a new
            // one.
            cancelTimers();

            tickCountdown();
        }

        /**
         * Here endTime has already been moved earlier by the presenter, so countTime is the time
         * still left. When time is left and the user has not signed in, the dialog starts over
         * through showSignIn. Otherwise it shows the final label with the button disabled: after a
         * sign-in with time left, a silent countdown later triggers the rank request, and with no
         * time left the request is sent at once.
         */
        public void resumeSignIn(long startTime, long endTime, String source) {
            long countTime = endTime - startTime;
            if (countTime > 0 && !signedIn) {
                showSignIn(startTime, endTime, source);
            } else {
                show();
                cancelTimers();

                updateSignInButton();
                //签到过并且时间大于0，才去统计签到率
                if (signedIn && countTime > 0) {
                    finished = true;
                    showRankLoading();
                }
                if (countTime <= 0) {
                    handler.sendEmptyMessage(MSG_SIGN_IN_TIMEOUT);
                } else {
                    totalDuration = (int) countTime;
                    remainingMillis = totalDuration;
                    tickCountdown();
                }

                signInButton.setEnabled(false);
            }
        }

        /**
         * A null parse result, as Gson gives for empty input, schedules another rank request with
         * a longer delay instead of changing the views.
         */
        public void showRank(String rankList) {
            AnswerRanks rank = new Gson().fromJson(rankList, AnswerRanks.class);

            if (null != rank) {
                rankRecyclerView.setVisibility(View.VISIBLE);
                rankTipTv.setVisibility(View.GONE);
                myRankItem.setVisibility(View.VISIBLE);
                rankTitleLayout.setVisibility(View.VISIBLE);

                //取前十条
                List<AnswerRankItem> rankItemList = rank.questionCardRankLists;
                if (rankItemList != null && rankItemList.size() > 10) {
                    // subList returns a view of the first ten entries, which is all the adapter
                    // receives.
                    rank.questionCardRankLists = rank.questionCardRankLists.subList(0, 10);
                }
                rankAdapter.setData(rank.questionCardRankLists);

                // Without a userRank for this user, both the rank and the time column show a dash.
                if (rank.userRank != null) {
                    rankTv.setText(rank.userRank.index + "");
                    rightCountTv.setText(DateUtils.formatTime(rank.userRank.createTime));
                } else {
                    rankTv.setText("-");
                    rightCountTv.setText("-");
                }
            } else {
                cancelTimers();
                ++retryCount;
                handler.sendEmptyMessageDelayed(MSG_SIGN_IN_TIMEOUT, 1000 * retryCount);
            }
        }

        /**
         * Posts a LiveReportEvent tagged with the sign-in seat name and the given button label.
         */
        private void reportSignInClick(String buttonName) {
            EventBus.getDefault().post(new LiveReportEvent("LiveRoomClick", SignInView.this.context.getResources().getString(R.string.event_belong_seat_signin), buttonName, null));
        }
    }
}
