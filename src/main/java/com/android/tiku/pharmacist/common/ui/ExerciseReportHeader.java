/*
 * Shows an exercise or exam-paper result header. An arc fills in steps while a score counter
 * climbs, and then the count labels scale into view one after another. The score overload of
 * initHeader switches to paper mode, where the counter shows a scaled score and a right-answer
 * count also appears. Each initHeader fills the static labels at once and, after 300 ms, sends a
 * progress-0 message to mHandler. The handler re-posts itself every 10 ms in steps of 5 until the
 * arc reaches the answered count, with all counts scaled by 10 on the arc.
 */
package com.android.tiku.pharmacist.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.DpUtils;
import com.android.tiku.pharmacist.utils.LogUtils;

public class ExerciseReportHeader extends RelativeLayout implements IThemable{

	ReportArcProgress mArcProgress;

	TextView mTvDesc;
	TextView mTvScore;
	TextView mTvCorrectPercent;
	TextView mTvWrongCount;
	TextView mTvUnanswerCount;
	private TextView mTvQuestionCount;
	private TextView mTvRightCount;
	private RelativeLayout mBg;
	private int mCorrect;
	private int mWrong;
	private int mTotal;
	private float mScore;
	private boolean mIsPaper;
	private TextView mTvPaperScoreSuffix;
	private ImageView mIvRightIcon;
	private String mDesc;
	private boolean mFirstStart = true;

	/**
	 * Runs on the Looper of the thread that builds the view; msg.what is the current arc progress
	 * in tenths of a question and msg.obj carries the total boxed as an Integer.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = msg.what;
			mTotal = (int) msg.obj;
			// The first message sets the arc's max, correct mark and answered mark, then
			// setTotalProgress below resets the drawn progress to 0 so the arc grows from empty.
			if (progress == 0) {
				updateArc(mTotal, mCorrect, mWrong);
			}
			mArcProgress.setTotalProgress(progress);

			// The loop continues until progress reaches ten times the answered count; for example
			// 8 correct and 2 wrong stop at 100 after 20 steps of 5.
			if (progress < getRatio(mCorrect + mWrong)) {
				if (progress < mArcProgress.getCorrect()) {
					if (!mIsPaper) {
						// Practice mode updates the counter only at multiples of 20, so with 8
						// correct it reads 0, 2, 4, 6 before freezing at 8.
						if (progress % 20 == 0) {
							mTvScore.setText(String.valueOf(progress / 10));
						}
					} else {
						// Paper mode scales the score linearly up to the correct mark; with a
						// correct mark of 80 and a score of 60, progress 40 shows 30.
						int res = (int) ((float) progress / mArcProgress.getCorrect() * mScore);
						mTvScore.setText(String.valueOf(res));
					}
				} else {
					// Past the correct mark the arc keeps drawing the wrong part while the counter
					// holds its final value.
					freezeTvScore();
				}

				Message sendMsg = new Message();
				sendMsg.what = progress + 5;
				sendMsg.obj = mTotal;
				sendMessageDelayed(sendMsg, 10);
			} else {
				// Once the arc is full in practice mode, the wrong count scales in now and the
				// unanswered count one second later.
				if (!mIsPaper) {
					freezeTvScore();
					AnimationSet animationSet = new AnimationSet(true);
					ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(700);
					animationSet.addAnimation(scaleAnimation);
					mTvWrongCount.setVisibility(View.VISIBLE);
					mTvWrongCount.startAnimation(animationSet);

					postDelayed(new Runnable() {
						@Override
						public void run() {
							AnimationSet animationSet = new AnimationSet(true);
							ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							scaleAnimation.setDuration(700);
							animationSet.addAnimation(scaleAnimation);
							mTvUnanswerCount.setVisibility(View.VISIBLE);
							mTvUnanswerCount.startAnimation(animationSet);
						}
					}, 1000);
				} else {
					// In paper mode the right count pops in first, the wrong count at 1 s and the
					// unanswered count at 2 s, each scaling from its centre over 700 ms.
					freezeTvScore();
					AnimationSet animationSet = new AnimationSet(true);
					ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(700);
					animationSet.addAnimation(scaleAnimation);
					mTvRightCount.setVisibility(View.VISIBLE);
					mTvRightCount.startAnimation(animationSet);
					postDelayed(new Runnable() {
					    @Override
					    public void run() {
					        AnimationSet animationSet = new AnimationSet(true);
					        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					        scaleAnimation.setDuration(700);
					        animationSet.addAnimation(scaleAnimation);
					        mTvWrongCount.setVisibility(View.VISIBLE);
					        mTvWrongCount.startAnimation(animationSet);
					    }
					}, 1000);

					if (mIsPaper) {
						postDelayed(new Runnable() {
							@Override
							public void run() {
								AnimationSet animationSet = new AnimationSet(true);
								ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								scaleAnimation.setDuration(700);
								animationSet.addAnimation(scaleAnimation);
								mTvUnanswerCount.setVisibility(View.VISIBLE);
								mTvUnanswerCount.startAnimation(animationSet);
							}
						}, 2000);
					}
				}
			}

		}
	};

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

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ExerciseReportHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Writes the final counter value: the correct count in practice mode, or the score truncated
	 * to an int in paper mode.
	 */
	private void freezeTvScore() {
		if (!mIsPaper) {
			mTvScore.setText(String.valueOf(mCorrect));
		} else {
			mTvScore.setText(String.format("%d", (int) mScore));
		}

	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_report_header, this, true);
		mBg = (RelativeLayout) findViewById(R.id.rlyt_arc);
		mArcProgress = (ReportArcProgress) findViewById(R.id.arc_progress);

		mTvDesc = (TextView) findViewById(R.id.tv_desc);
		mTvScore = (TextView) findViewById(R.id.tv_arcprogress);
		mTvCorrectPercent = (TextView) findViewById(R.id.tv_correct_percent);
		mTvWrongCount = (TextView) findViewById(R.id.report_wrong_count);
		mTvUnanswerCount = (TextView) findViewById(R.id.report_unanswer_count);
		mTvQuestionCount = (TextView) findViewById(R.id.tv_question_count);

		mTvRightCount = (TextView) findViewById(R.id.paper_report_right_count);
		mTvPaperScoreSuffix = (TextView) findViewById(R.id.paper_report_score);
		mIvRightIcon = (ImageView) findViewById(R.id.iv_right_icon);

		// Count labels start INVISIBLE so they keep their layout space and can scale in at the end
		// of the arc animation.
		mTvUnanswerCount.setVisibility(View.INVISIBLE);
		mTvWrongCount.setVisibility(View.INVISIBLE);

		mTvRightCount.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		applyTheme();
	}

	/**
	 * Fields are stored before the delayed message because the handler reads mCorrect, mWrong and
	 * mScore; mIsPaper is set only here and nothing in this class clears it.
	 */
	public void initHeader(int total, int correct, int wrong,float score) {
		mTotal = total;
		mCorrect = correct;
		mWrong = wrong;
		mScore = score;
		updateHeader(mTotal, mCorrect, mWrong, score);
		mIsPaper = true;

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.obj = mTotal;
				mHandler.sendMessage(msg);
			}
		}, 300);

	}

	/**
	 * Practice-mode entry: the description label receives whatever mDesc holds, and the animation
	 * starts after the same 300 ms delay.
	 */
	public void initHeader(int total, int correct, int wrong) {
        mTotal = total;
        mCorrect = correct;
        mWrong = wrong;
        updateHeader(mTotal, mCorrect, mWrong, mDesc);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.obj = mTotal;
                mHandler.sendMessage(msg);
            }
        }, 300);
	}

	private void updateHeader(int total, int correct, int wrong,String desc) {
		// Share of answered questions that are correct, truncated, so 7 of 9 gives 77; with
		// nothing answered, 0f/0 is NaN and the int cast gives 0.
		int per = (int)((float)correct / (wrong + correct) * 100);
		if(!mFirstStart){
		    mTvScore.setText(String.format("%d", correct));
		}
		mTvCorrectPercent.setText("正确率" + String.format("%d", per) + "%");
		mTvWrongCount.setText(String.format("%d", wrong));
		// Unanswered is derived rather than passed in: total 10, correct 7 and wrong 2 show 1.
		mTvUnanswerCount.setText(String.format("%d", total - correct - wrong));
		mTvQuestionCount.setText(String.format("%d", total));
		mTvDesc.setText(desc);
		LogUtils.dString(this,desc);
		// Practice mode never shows the right count, and GONE frees its space.
		mTvRightCount.setVisibility(View.GONE);
	}

	private void updateHeader(int total, int correct, int wrong, float score) {
		int per = (int) ((float) correct / (wrong + correct) * 100);
		if (!mFirstStart) {
			mTvScore.setText(String.format("%d", (int) score));
		}
		mTvCorrectPercent.setText("正确率" + String.format("%d", per) + "%");
		mTvWrongCount.setText(String.format("%d", wrong));
		mTvUnanswerCount.setText(String.format("%d", total - correct - wrong));
		mTvQuestionCount.setText(String.format("%d", total));

		mTvRightCount.setText(String.format("%d", correct));
		// Paper mode shows the score suffix, drops the right icon and gives the unanswered label a
		// 10 dp left margin by editing its params object in place.
		mTvPaperScoreSuffix.setVisibility(VISIBLE);
		mIvRightIcon.setVisibility(GONE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvUnanswerCount.getLayoutParams();
		int margin = (int) DpUtils.dp2px(getContext().getResources(), 10);
		layoutParams.setMargins(margin, 0, 0, 0);
	}

	/**
	 * Arc units are tenths of a question, so the handler's step of 5 moves half a question per
	 * tick.
	 */
	private void updateArc(int total, int correct, int wrong) {
		int ratio = 10;
		mArcProgress.setMax(ratio * total);
		mArcProgress.setCorrect(ratio * correct);
		mArcProgress.setTotalProgress(ratio * (correct + wrong));
	}

	/**
	 * Uses the same factor 10 as updateArc; if the two differ, the loop's end point and the arc's
	 * marks no longer line up.
	 */
	private int getRatio(int count) {
		return count * 10;
	}

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(mTvCorrectPercent, R.color.report_arc_right_percent);
        getThemePlugin().applyBackgroundColor(mBg, R.color.report_arc_whole_bg);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
