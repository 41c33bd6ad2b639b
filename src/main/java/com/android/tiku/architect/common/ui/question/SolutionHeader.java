/*
 * A header bar for the solution screen with left and right icons, a middle left icon, and a middle
 * right area that holds a collect check mark. inflaterView inflates the header layout into this
 * view, looks up each part by id and registers this view as the click listener of the four
 * clickable parts. onClick routes each click by view id to the matching method of the single
 * OnViewClickListener set by setOnViewClickListener. Clicks made before a listener is set are
 * dropped.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class SolutionHeader extends RelativeLayout implements View.OnClickListener, IThemable {
	private Context mContext;
	private ImageView mIvLeft;
	private ImageView mIvRight;
	private OnViewClickListener mOnViewClickListener;
	public boolean available = true;
	private RelativeLayout mRlytMiddleRight;
	private CheckedTextView ctv_collect;
	private ImageView mIvMiddleLeft;

	public SolutionHeader(Context context) {
		super(context);
		inflaterView(context);
	}

	public SolutionHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflaterView(context);
	}

	public SolutionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflaterView(context);
	}

	private void inflaterView(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.header_act_resolve, this, true);
		mIvLeft = (ImageView) findViewById(R.id.resolve_header_iv_left);
		mIvRight = (ImageView) findViewById(R.id.resolve_header_iv_right);
		mRlytMiddleRight = (RelativeLayout) findViewById(R.id.resolve_header_rlyt_middle_right);
		ctv_collect = (CheckedTextView) findViewById(R.id.ctv_collect);
		mIvMiddleLeft = (ImageView) findViewById(R.id.resolve_header_iv_middle_left);

		mIvLeft.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mIvMiddleLeft.setOnClickListener(this);
		// The listener sits on the middle right container and not on the collect check mark inside
		// it.
		mRlytMiddleRight.setOnClickListener(this);
		applyTheme();
	}

	/**
	 * This only changes the check mark's shown state; no listener method is called.
	 */
	public void setCollect(boolean collect) {
		ctv_collect.setChecked(collect);
	}

	public void setOnViewClickListener(OnViewClickListener listener) {
		mOnViewClickListener = listener;
	}

	/**
	 * Each method receives the clicked view and matches one of the four parts wired in
	 * inflaterView.
	 */
	public interface OnViewClickListener {
		void onLeftClick(View view);

		void onRightClick(View view);

		void onMiddleRightClick(View view);

		void onMiddleLeftClick(View view);
	}

	@Override public void onClick(View v) {
		// Ids other than the four registered ones fall through the switch and are ignored.
		switch (v.getId()) {
			case R.id.resolve_header_iv_left:
				if (null != mOnViewClickListener) {
					mOnViewClickListener.onLeftClick(v);
				}
				break;
			case R.id.resolve_header_iv_right:
				if (null != mOnViewClickListener) {
					mOnViewClickListener.onRightClick(v);
				}
				break;
			case R.id.resolve_header_iv_middle_left:
				if (null != mOnViewClickListener) {
					mOnViewClickListener.onMiddleLeftClick(v);
				}
				break;
			case R.id.resolve_header_rlyt_middle_right:
				if (null != mOnViewClickListener) {
					mOnViewClickListener.onMiddleRightClick(v);
				}
				break;
		}
	}

	@Override
	public void applyTheme() {

	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}
}
