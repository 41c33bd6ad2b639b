/*
 * Shows one content view over a full-size black background and slides it in from the top or bottom
 * edge of this layout while the background fades to 0.7 alpha. Callers first set the content with
 * setContentView, which also builds the animations, and then call in(), out() or toggle(). The
 * fade animations of the background report back to this view: that drives the isWorking flag,
 * hides the layout once a close finishes and fires the end callbacks. Start callbacks fire from
 * in() and out() themselves, and clicks on the background go to a separate listener.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class FilterView extends RelativeLayout implements Animation.AnimationListener {
	/**
	 * Direction flags for setContentView; ANIMATION_TIME is the duration in milliseconds used by
	 * the two-argument overloads.
	 */
	public static final int IN_FROM_TOP = 0, IN_FROM_BOTTOM = 1;
	public static final int ANIMATION_TIME = 500;
	private TranslateAnimation mInTraAnimation, mOutTraAnimation;
	private AlphaAnimation mInAlphaAnimation, mOutAlphaAnimation;
	private View mContentView;
	/**
	 * True when closed or closing; out() sets it before its animation runs, so isOpened() changes
	 * at once, not when the animation ends.
	 */
	private boolean isOut;
	private View mBg;
	private Context mContext;
	private int mAnimationDuration;

	/**
	 * Only the two fade animations have this view as listener, so this flag follows the background
	 * fade, not the slide.
	 */
	boolean isWorking;

	private OnAnimationStartListener mOnAnimationStartListener;
	private OnAnimationEndListener mOnAnimationEndListener;

	View.OnClickListener mFilterBgClickListener;

	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 设置填充布局
	 * 
	 * @param inFlag
	 *            IN_FROM_TOP、IN_FROM_BOTTOM
	 * @param duration
	 *            动画持续时间
	 */
	public void setContentView(View view, int inFlag, int duration) {
		// Content starts hidden until in() is called, and replacing content while open hides it at
		// once without animating.
		setVisibility(View.GONE);
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = view;
		// 初始化动画时间
		mAnimationDuration = duration < 100 ? 100 : duration;
		// The view is added before addRule runs, so its layout params are already this
		// RelativeLayout's type when addRule casts them.
		addView(mContentView);
		initAnimation(inFlag);
		if (inFlag == IN_FROM_BOTTOM) {
			addRule();
		}
	}

	/**
	 * 设置填充布局
	 * 
	 * @param inFlag
	 *            布局进入时的方向，动画方向，IN_FROM_TOP、IN_FROM_BOTTOM
	 */
	public void setContentView(View view, int inFlag) {
		// A null view only drops the reference; in() and out() then do nothing.
		if (view != null) {
			setContentView(view, inFlag, ANIMATION_TIME);
		} else {
			mContentView = null;
		}
	}

	/**
	 * @param resId
	 *            布局ID
	 * @param inFlag
	 *            布局进入时的方向，动画方向，IN_FROM_TOP、IN_FROM_BOTTOM
	 */
	public void setContentView(int resId, int inFlag) {
		if (resId != 0) {
			// Inflated with this as parent but not attached, so the root gets RelativeLayout
			// params and the three-argument overload adds it.
			setContentView(LayoutInflater.from(mContext).inflate(resId, this, false),
					inFlag, ANIMATION_TIME);
		} else {
			mContentView = null;
		}
	}

	/**
	 * 设置view的rules为底部靠齐
	 */
	private void addRule() {
		// Pins the content to the bottom edge so the slide from below ends flush with that edge.
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.addRule(ALIGN_PARENT_BOTTOM);
		mContentView.setLayoutParams(lp);
	}

	private void init(Context context) {
		mContext = context;
		initBg();
		isOut = true;
	}

	/**
	 * The background is added in the constructor, so it is the first child and any content added
	 * later draws above it.
	 */
	private void initBg() {
		mBg = new View(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mBg.setLayoutParams(lp);
		mBg.setBackgroundColor(Color.BLACK);
		mBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Background clicks are dropped while a fade is running.
				if (!isWorking() && mFilterBgClickListener != null) {
					mFilterBgClickListener.onClick(v);
				}
			}
		});
		addView(mBg);
	}

	private void initAnimation(int inFlag) {
		mInAlphaAnimation = new AlphaAnimation(0f, 0.7f);
		mOutAlphaAnimation = new AlphaAnimation(0.7f, 0f);
		if (inFlag == IN_FROM_BOTTOM) {
			// RELATIVE_TO_SELF with 1f starts the content one full height of its own below its
			// resting place and slides it to 0; the top case uses -1f, one height above.
			mInTraAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			mOutTraAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1f);
		} else if (inFlag == IN_FROM_TOP) {
			mInTraAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			mOutTraAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1f);
		}
		// Fill-after keeps each animation's last frame, so the content stays in place and the
		// background stays dimmed after in().
		mInAlphaAnimation.setAnimationListener(this);
		mOutAlphaAnimation.setAnimationListener(this);
		mInAlphaAnimation.setFillAfter(true);
		mOutAlphaAnimation.setFillAfter(true);
		mInTraAnimation.setFillAfter(true);
		mOutTraAnimation.setFillAfter(true);
		mInAlphaAnimation.setDuration(mAnimationDuration);
		mInTraAnimation.setDuration(mAnimationDuration);
		mOutAlphaAnimation.setDuration(mAnimationDuration);
		mOutTraAnimation.setDuration(mAnimationDuration);
	}

	/**
	 * 动画是否正在进行
	 */
	public boolean isWorking() {
		return isWorking;
	}

	/**
	 * 过滤器是否已经打开了
	 */
	public boolean isOpened() {
		return !isOut;
	}

	/**
	 * 进入filter
	 */
	public void in() {
		// Without content set, neither in() nor out() does anything.
		if (mContentView != null) {
			isOut = false;
			setVisibility(View.VISIBLE);
			mContentView.startAnimation(mInTraAnimation);// 设置动画效果
			mBg.startAnimation(mInAlphaAnimation);// 设置动画效果
			if (mOnAnimationStartListener != null) {
				mOnAnimationStartListener.onMoveIn(mContentView);
			}
		}
	}

	/**
	 * 退出filter
	 */
	public void out() {
		if (mContentView != null) {
			isOut = true;
			mContentView.startAnimation(mOutTraAnimation);// 设置动画效果
			mBg.startAnimation(mOutAlphaAnimation);// 设置动画效果
			if (mOnAnimationStartListener != null) {
				mOnAnimationStartListener.onMoveOut(mContentView);
			}
		}
	}

	/**
	 * 切换显示
	 */
	public void toggle() {
		// Calls made while an animation runs are ignored; in() and out() called directly do not
		// check this.
		if (!isWorking()) {
			if (isOpened()) {
				out();
			} else {
				in();
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		isWorking = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isWorking = false;
		// After a close fade the whole layout is set GONE, so it no longer takes space or touches.
		if (isOut) {
			setVisibility(View.GONE);
		}
		// Only the fade animations reach here, so each open or close fires exactly one end
		// callback.
		if (animation == mInAlphaAnimation) {
			if (mOnAnimationEndListener != null) {
				mOnAnimationEndListener.onMoveInEnd();
			}
		} else if (animation == mOutAlphaAnimation) {
			if (mOnAnimationEndListener != null) {
				mOnAnimationEndListener.onMoveOutEnd();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public OnAnimationStartListener getOnAnimationStartListener() {
		return mOnAnimationStartListener;
	}

	public void setOnAnimationStartListener(
			OnAnimationStartListener mOnAnimationStartListener) {
		this.mOnAnimationStartListener = mOnAnimationStartListener;
	}

	/**
	 * 设置动画结束监听
	 */
	public void setOnAnimationEndListener(
			OnAnimationEndListener onAnimationEndListener) {
		mOnAnimationEndListener = onAnimationEndListener;
	}

	public OnAnimationEndListener getOnAnimationEndListener() {
		return mOnAnimationEndListener;
	}

	/**
	 * 空白区的点击事件监听
	 */
	public void setFilterBgClickListener(View.OnClickListener listener) {
		this.mFilterBgClickListener = listener;
	}

	/**
	 * 进入退出动画开始监听
	 * 
	 */
	public interface OnAnimationStartListener {
		public void onMoveIn(View view);

		public void onMoveOut(View view);
	}

	/**
	 * 进入退出动画结束监听
	 * 
	 */
	public interface OnAnimationEndListener {
		public void onMoveInEnd();

		public void onMoveOutEnd();
	}
}
