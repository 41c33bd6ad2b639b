/*
 * An overlay that slides a content view in from the top or bottom edge while a full-size black
 * background fades to 70% opacity, and reverses both on close. setContentView must come first: it
 * adds the content over the background added at construction and builds the four animations for
 * the chosen mode. in(), out() and toggle() start the animations. Callbacks on the two fade
 * animations keep isWorking true while they run and hide the whole view once a close finishes.
 * Start listeners hear when a move begins and end listeners when its fade ends.
 */
package com.android.tiku.pharmacist.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class FilterView extends RelativeLayout implements Animation.AnimationListener {
	public static final int IN_FROM_TOP = 0;
	public static final int IN_FROM_BOTTOM = 1;
	public static final int ANIMATION_TIME = 500;

	private Context mContext;
	private View mContentView;
	private View mBg;
	private int mAnimationDuration;
	private TranslateAnimation mInTraAnimation;
	private AlphaAnimation mInAlphaAnimation;
	private TranslateAnimation mOutTraAnimation;
	private AlphaAnimation mOutAlphaAnimation;
	/**
	 * isWorking is set only by the alpha animations' listener; isOut starts true, meaning closed.
	 */
	private boolean isWorking;
	private boolean isOut;

	private OnAnimationStartListener mOnAnimationStartListener;

	private OnAnimationEndListener mOnAnimationEndListener;

	private View.OnClickListener mFilterBgClickListener;

	public FilterView(Context context) {
		super(context);
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setContentView(View v, int mode, int duration) {
        // The overlay is hidden first so new content never appears unanimated; durations under 100
        // ms are raised to 100, so 50 becomes 100.
        this.setVisibility(View.GONE);
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = v;
		mAnimationDuration = duration;
		if (mAnimationDuration < 100) {
			mAnimationDuration = 100;
		}
		addView(mContentView);
		// Only IN_FROM_TOP and IN_FROM_BOTTOM create the translate animations.
		initAnimation(mode);
		// Bottom mode pins the content to the parent's bottom so the slide ends flush with that
		// edge; top mode uses RelativeLayout's default top placement.
		if (mode == IN_FROM_BOTTOM) {
			addRule();
		}
	}

	public void setContentView(View v, int mode) {
		if (v != null) {
			setContentView(v, mode, ANIMATION_TIME);
		} else {
			// A null view only drops the reference, after which in() and out() do nothing.
			mContentView = null;
		}
	}

	public void setContentView(int layout, int mode) {
		if (layout != 0) {
			setContentView(LayoutInflater.from(mContext).inflate(layout, this, false),
					mode, ANIMATION_TIME);
		} else {
			mContentView = null;
		}
	}

	private void addRule() {
		LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
		params.addRule(ALIGN_PARENT_BOTTOM);
		mContentView.setLayoutParams(params);
	}

	private void init(Context context) {
		this.mContext = context;
		initBg();
		isOut = true;
	}

	private void initBg() {
		mBg = new View(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mBg.setLayoutParams(lp);
		// Opaque black here; the visible strength comes from the 0 to 0.7 alpha animations.
		mBg.setBackgroundColor(0xff000000);
		mBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Background taps are ignored while an animation runs, so a close cannot start
				// mid-animation.
				if (!isWorking) {
					if (mFilterBgClickListener != null) {
						mFilterBgClickListener.onClick(v);
					}
				}
			}
		});
		addView(mBg);
	}

	private void initAnimation(int mode) {
		mInAlphaAnimation = new AlphaAnimation(0, 0.7f);
		mOutAlphaAnimation = new AlphaAnimation(0.7f, 0);
		if (mode == IN_FROM_BOTTOM) {
			// Offsets are multiples of the content's own height: it starts one height below its
			// place and ends at 0, and the out animation does the reverse.
			mInTraAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f);
			mOutTraAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f);
		} else if (mode == IN_FROM_TOP) {
			// Top mode mirrors this with -1, one height above.
			mInTraAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f);
			mOutTraAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -1f);
		}
		mInAlphaAnimation.setAnimationListener(this);
		mOutAlphaAnimation.setAnimationListener(this);

		// Fill-after keeps the end state, so closed content stays off-screen and the background
		// stays transparent until onAnimationEnd hides the view.
		mInAlphaAnimation.setFillAfter(true);
		mOutAlphaAnimation.setFillAfter(true);
		mInTraAnimation.setFillAfter(true);
		mOutTraAnimation.setFillAfter(true);

		mInAlphaAnimation.setDuration(mAnimationDuration);
		mInTraAnimation.setDuration(mAnimationDuration);
		mOutAlphaAnimation.setDuration(mAnimationDuration);
		mOutTraAnimation.setDuration(mAnimationDuration);
	}

	public boolean isWorking() {
		return isWorking;
	}

	public boolean isOpened() {
		return !isOut;
	}

	/**
	 * in() does not check isWorking, only toggle() does; isOut is cleared before starting so the
	 * ending fade does not hide the view.
	 */
	public void in() {
		if (mContentView != null) {
			isOut = false;
			this.setVisibility(View.VISIBLE);
			mContentView.startAnimation(mInTraAnimation);
			mBg.startAnimation(mInAlphaAnimation);
			if (mOnAnimationStartListener != null) {
				mOnAnimationStartListener.onMoveIn(mContentView);
			}
		}
	}

	public void out() {
		if (mContentView != null) {
			isOut = true;
			mContentView.startAnimation(mOutTraAnimation);
			mBg.startAnimation(mOutAlphaAnimation);
			if (mOnAnimationStartListener != null) {
				mOnAnimationStartListener.onMoveOut(mContentView);
			}
		}
	}

	public void toggle() {
		if (isWorking()) {
			return;
		}
		if (!isOpened()) {
			in();
		} else {
			out();
		}
	}


	@Override
	public void onAnimationStart(Animation animation) {
		isWorking = true;
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		isWorking = false;
		if (isOut) {
		    this.setVisibility(View.GONE);
		}
		if (animation == mInAlphaAnimation) {
			if (mOnAnimationEndListener != null) {
				mOnAnimationEndListener.onMoveInEnd();
			}
		} else if(animation == mOutAlphaAnimation){
			if (mOnAnimationEndListener != null) {
				mOnAnimationEndListener.onMoveOutEnd();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public static interface OnAnimationStartListener {
		public void onMoveIn(View content);

		public void onMoveOut(View content);
	}

	public static interface OnAnimationEndListener {
		public void onMoveInEnd();

		public void onMoveOutEnd();
	}

	public OnAnimationStartListener getOnAnimationStartListener() {
		return mOnAnimationStartListener;
	}

	public void setOnAnimationStartListener(
			OnAnimationStartListener onAnimationStartListener) {
		this.mOnAnimationStartListener = onAnimationStartListener;
	}

	public void setOnAnimationEndListener(
			OnAnimationEndListener onAnimationEndListener) {
		this.mOnAnimationEndListener = onAnimationEndListener;
	}

	public OnAnimationEndListener getOnAnimationEndListener() {
		return mOnAnimationEndListener;
	}

    public void setFilterBgClickListener(View.OnClickListener filterBgClickListener) {
        mFilterBgClickListener = filterBgClickListener;
    }

}
