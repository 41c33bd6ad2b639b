/*
 * An animated summary header for an exercise report. A donut ring fills to the share of correct
 * answers, then the right, wrong and unanswered counts pop in with scale animations while a score
 * or correct count is shown. initHeader stores the numbers, fills the count texts at once and
 * posts a delayed message. UIHandler turns that message into updateProgress, whose animator end
 * callback calls updateInfo. mIsPaper, set only by the float-score overload, decides what the
 * score text shows and the order in which the counts appear.
 */
package com.android.tiku.architect.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.common.widgets.MyDonutProgress;
import com.android.tiku.pharmacist.R;

import java.lang.ref.WeakReference;

public class ExerciseReportHeader extends RelativeLayout implements IThemable {

    /**
     * Message code that both initHeader overloads post to start the ring animation after a delay.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_UPDATE_INFO = 2;
    TextView mTvUnanswerCount;
    TextView mTvWrongCount;
    private View mBg;
    private MyDonutProgress mDonutProgress;
    private TextView mTvDesc;
    private TextView mTvScore;
    private TextView mTvRightCount;
    private UIHandler mHandler;
    private int mTotal;
    private int mCorrect;
    private int mWrong;
    private String mDesc;
    private boolean mFirstStart = true;
    private View mScorePanel;
    private float mScore;
    /**
     * Set only by the score overload of initHeader; it chooses score or count display and the
     * reveal order in updateInfo.
     */
    private boolean mIsPaper;
    private TextView mTvAd;
    private View mDivider;

    public ExerciseReportHeader(Context context) {
        super(context);
        init();
    }

    public ExerciseReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExerciseReportHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ExerciseReportHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Fixes the ring's maximum at 100 and animates from 0 to the truncated percentage of correct
     * answers: 7 correct of 9 gives 77.77, which becomes 77. The property name "Progress" makes
     * the animator call setProgress on the ring. Only when the 200 ms run ends does updateInfo
     * begin revealing the counts.
     */
    private void updateProgress() {

        mDonutProgress.setMax(100);
        int progress = (int) ((float) mCorrect / (float) mTotal * 100);
        ObjectAnimator animator = ObjectAnimator.ofInt(mDonutProgress, "Progress", 0, progress);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateInfo();
            }
        });
        animator.start();
    }

    final void updateInfo() {
        // Non-paper mode reveals the wrong and right counts together at once and the unanswered
        // count 1000 ms later. Paper mode reveals right at once, wrong after 1000 ms and
        // unanswered after 2000 ms.
        if (!mIsPaper) {
            freezeTvScore();
            // Each scale grows its view from zero to full size about the view's own center over
            // 700 ms.
            AnimationSet set = new AnimationSet(true);
            final ScaleAnimation scaler = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaler.setDuration(700);//设置动画持续时间
            set.addAnimation(scaler);

            // Made visible just before its animation starts, because init left all three counts
            // INVISIBLE until their turn.
            mTvWrongCount.setVisibility(View.VISIBLE);
            mTvWrongCount.startAnimation(set);
            mTvRightCount.setVisibility(View.VISIBLE);
            mTvRightCount.startAnimation(set);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationSet set = new AnimationSet(true);
                    final ScaleAnimation scaler = new ScaleAnimation(0, 1, 0, 1,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaler.setDuration(700);//设置动画持续时间
                    set.addAnimation(scaler);

                    mTvUnanswerCount.setVisibility(View.VISIBLE);
                    mTvUnanswerCount.startAnimation(set);
                }
            }, 1000);
        } else {
            freezeTvScore();
            AnimationSet set = new AnimationSet(true);
            final ScaleAnimation scaler = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaler.setDuration(700);//设置动画持续时间
            set.addAnimation(scaler);
            mTvRightCount.setVisibility(View.VISIBLE);
            mTvRightCount.startAnimation(set);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationSet set = new AnimationSet(true);
                    final ScaleAnimation scaler = new ScaleAnimation(0, 1, 0, 1,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaler.setDuration(700);//设置动画持续时间
                    set.addAnimation(scaler);

                    mTvWrongCount.setVisibility(View.VISIBLE);
                    mTvWrongCount.startAnimation(set);
                }
            }, 1000);

            if (mIsPaper) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationSet set = new AnimationSet(true);
                        final ScaleAnimation scaler = new ScaleAnimation(0, 1, 0, 1,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaler.setDuration(700);//设置动画持续时间
                        set.addAnimation(scaler);

                        mTvUnanswerCount.setVisibility(View.VISIBLE);
                        mTvUnanswerCount.startAnimation(set);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Non-paper mode shows the correct count. Paper mode drops the decimal part only for whole
     * scores, so 85.0 prints as 85 while 85.5 prints as 85.5.
     */
    private void freezeTvScore() {
        if (!mIsPaper) {
            mTvScore.setText(String.valueOf(mCorrect));
        } else {
            if (Math.floor(mScore) == Math.ceil(mScore)) {
                mTvScore.setText(String.valueOf((int) mScore));
            } else {
                mTvScore.setText(String.valueOf(mScore));
            }
        }
    }

    private void init() {
        // Created before anything else so both initHeader overloads can post to it. It uses the
        // looper of the thread that runs the constructor.
        mHandler = new UIHandler(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_report_header, this, true);
        mScorePanel = findViewById(R.id.score_panel);
        mBg = findViewById(R.id.rlyt_arc);
        mDonutProgress = (MyDonutProgress) findViewById(R.id.donut_progress);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvWrongCount = (TextView) findViewById(R.id.tv_wrong);
        mTvUnanswerCount = (TextView) findViewById(R.id.tv_unanswer);
        mTvRightCount = (TextView) findViewById(R.id.tv_right);
        mTvAd = (TextView) findViewById(R.id.tv_ad);
        mDivider = findViewById(R.id.ad_divider);

        // The counts start INVISIBLE rather than GONE, so they keep their space in the layout and
        // nothing shifts when updateInfo reveals them.
        mTvUnanswerCount.setVisibility(View.INVISIBLE);
        mTvWrongCount.setVisibility(View.INVISIBLE);
        mTvRightCount.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme();
    }

    public void initHeader(int total, int correct, int wrong, float score) {
        mTotal = total;
        mCorrect = correct;
        mWrong = wrong;
        mScore = score;

        updateHeader(mTotal, mCorrect, mWrong, score);
        // mIsPaper is read only when the delayed message reaches updateInfo and freezeTvScore, so
        // setting it after updateHeader still takes effect.
        mIsPaper = true;
        // Each call queues one more message, so calling initHeader twice runs the ring and the
        // count animations twice.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    public void initHeader(int total, int correct, int wrong, String desc) {
        mTotal = total;
        mCorrect = correct;
        mWrong = wrong;
        mDesc = desc;

        updateHeader(mTotal, mCorrect, mWrong, mDesc);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    private void updateHeader(int total, int correct, int wrong, String desc) {
        int progress = (int) ((float) correct / (float) total * 100);
        if (!mFirstStart) {
            mTvScore.setText(String.valueOf(correct));
        }
        mTvWrongCount.setText(String.valueOf(wrong));
        // The unanswered count is whatever is left over: total 10, correct 6 and wrong 3 shows 1.
        mTvUnanswerCount.setText(String.valueOf(total - correct - wrong));
        mTvDesc.setText(desc);
        mTvRightCount.setText(String.valueOf(correct));

        // The score panel is hidden in this mode, leaving the description text set above.
        mScorePanel.setVisibility(View.GONE);
        LogUtils.logArgs(this, desc);
    }

    private void updateHeader(int total, int correct, int wrong, float score) {
        int progress = (int) ((float) correct / (float) total * 100);
        if (!mFirstStart) {
            mTvScore.setText(String.valueOf(score));
        }
        mTvWrongCount.setText(String.valueOf(wrong));
        mTvUnanswerCount.setText(String.valueOf(total - correct - wrong));
        mTvRightCount.setText(String.valueOf(correct));

        // Paper mode hides the description instead; the score panel is left as the layout set it.
        mTvDesc.setVisibility(View.GONE);
    }


    private void updateArc(int total, int correct, int wrong) {
        mDonutProgress.setMax(total);
        mDonutProgress.setProgress(correct);
        mDonutProgress.setText(String.valueOf(correct * 100 / total));
    }

    @Override
    public void applyTheme() {
        // Runs on every attach, so a theme change takes effect once the view is attached again.
        getThemePlugin().applyBackgroundColor(mTvDesc, R.color.report_ad_bg);
        getThemePlugin().applyTextColor(mTvDesc, R.color.report_ad_text);
        getThemePlugin().applyBackgroundColor(mDivider, R.color.report_grid_header_divider);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Lets callers fill the ad text; this class never sets its content.
     */
    public TextView getTvAd() {
        return mTvAd;
    }

    /**
     * Holds the header through a WeakReference so a pending delayed message does not keep a
     * discarded view alive. If the view has already been collected, the message is dropped.
     */
    private static class UIHandler extends Handler {
        private WeakReference<ExerciseReportHeader> mReference;

        public UIHandler(ExerciseReportHeader context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExerciseReportHeader context = mReference.get();
            if (context == null) return;
            // Only MSG_UPDATE_PROGRESS is acted on; any other code is ignored.
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    context.updateProgress();
                    break;
            }
        }
    }
}
