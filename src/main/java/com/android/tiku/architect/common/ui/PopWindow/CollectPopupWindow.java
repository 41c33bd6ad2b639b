/*
 * A themed bubble whose icon and label depend on a mode flag. setAddOrDelete stores the mode and
 * reruns applyTheme, which picks the icon and string for that mode and then applies background and
 * text color through the shared ThemePlugin. Unlike the sibling bubbles, init does not call
 * applyTheme, so the view stays unstyled until setAddOrDelete or an outside applyTheme call runs.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

/**
 * Description:收藏--气泡view
 */
public class CollectPopupWindow extends RelativeLayout implements  IThemable {
	public CollectPopupWindow(Context context) {
		super(context);
		init(context);
	}
	@Bind(R.id.ll_collect_bg)
	LinearLayout ll_collect_bg;

	@Bind(R.id.tv_collect_text)
	TextView tv_collect_text;

	@Bind(R.id.iv_collect)
	ImageView ivCollect;

	public void setAddOrDelete(int addOrDelete) {
		this.addOrDelete = addOrDelete;
		applyTheme();
	}

	/**
	 * Mode 1 selects collect_no_state with cancel_collect, and mode 0 selects collect_state with
	 * collect_success. Any other value, including the default 0 before a call, follows the same
	 * checks, so an unrecognised value leaves the icon and text as they were.
	 */
	private int addOrDelete ;

	protected void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View collectView = inflater.inflate(R.layout.view_collect_success, this, true);
		ButterKnife.bind(collectView);
	}

	@Override
	public void applyTheme() {
		if (addOrDelete ==1){
			getThemePlugin().applyImageResource(ivCollect, R.mipmap.collect_no_state);
			tv_collect_text.setText(R.string.cancel_collect);
		}else if (addOrDelete ==0){
			getThemePlugin().applyImageResource(ivCollect, R.mipmap.collect_state);
			tv_collect_text.setText(R.string.collect_success);
		}

		// The background and text color are applied for every mode, including values that matched
		// neither branch.
		getThemePlugin().applyBackground(ll_collect_bg, R.drawable.shape_collect_window);		// 背景
		getThemePlugin().applyTextColor(tv_collect_text, R.color.question_setting_collect_success_text_color); // 标题
	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}
}
