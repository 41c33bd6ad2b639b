/*
 * A themed confirmation panel with a warning line, a message, and cancel and save buttons that
 * forward their clicks to a BackTipPopupWindowDelegate. The constructor inflates the layout into
 * this view and binds the fields. It then installs the click listeners, applies colors and
 * backgrounds through the shared ThemePlugin, and finally lets the delegate register itself
 * through setDelegate. After that, callers can change the message and the save button's text.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

/**
 * Description:返回提示
 */
public class BackTipPopupWindow extends RelativeLayout implements  IThemable {

	public BackTipPopupWindow(Context context, BackTipPopupWindowDelegate delegate) {
		super(context);
		init(context);
		// This runs after init has installed the listeners, which is fine because the listeners
		// read the delegate field only when a click happens.
		delegate.delegate(this);
	}

	@Bind(R.id.ll_container)
	LinearLayout ll_container;

	@Bind(R.id.tv_warn)
	TextView tv_warn;

	@Bind(R.id.tv_message)
	TextView tv_message;

	@Bind(R.id.btn_cancel)
	TextView btn_cancel;

	@Bind(R.id.btn_save)
	TextView btn_save;

	@Bind(R.id.v_divider)
	View v_divider;

	@Bind(R.id.v_divider_vitical)
	View v_divider_vitical;

	protected void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns this layout itself, so the bind call below fills
		// this object's fields.
		View view = inflater.inflate(R.layout.view_back_tip_popwindow, this,true);
		// Binding must come first because initView and applyTheme both dereference the bound
		// fields.
		ButterKnife.bind(view);
		initView();
		applyTheme();
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyBackground(ll_container, R.drawable.shape_popup_window);
		getThemePlugin().applyTextColor(tv_warn, R.color.question_bar_stop_time_rest_text_color);
		getThemePlugin().applyTextColor(tv_message,R.color.question_bar_stop_time_rest_text_color);
		getThemePlugin().applyBackground(v_divider,R.color.question_bar_stop_time_dirver_color);
		getThemePlugin().applyBackground(v_divider_vitical, R.color.question_bar_stop_time_dirver_color);
		// applyTextColor returns an object that offers applyBackground, so text color and
		// background selector are set on the button in one chained call.
		getThemePlugin().applyTextColor(btn_cancel, R.color.question_bar_stop_time_rest_text_color).applyBackground(btn_cancel,R.drawable.selector_save_text_view);
		getThemePlugin().applyTextColor(btn_save, R.color.question_bar_stop_time_btn_text_color).applyBackground(btn_save ,R.drawable.selector_save_text_view);
	}

	public void setTipContent(String content){
		tv_message.setText(content);
	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}
	/**
	 * Subclasses supply the two click actions. delegate() registers the instance with a window,
	 * and the constructor calls it on the delegate it is given.
	 */
	public static abstract class BackTipPopupWindowDelegate{
		public void delegate(BackTipPopupWindow window){
			window.setDelegate(this);
		}

		public abstract void onCancelClick();
		public abstract void onSaveClick();
	}

	private void initView(){
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onCancelClick();
            }
        });

        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onSaveClick();
            }
        });
    }

	/**
	 * Read by both click listeners at click time; it is set through setDelegate, normally by the
	 * constructor's delegate call.
	 */
	BackTipPopupWindowDelegate delegate;

	public void setDelegate(BackTipPopupWindowDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Takes a string resource id; the overload below takes literal text.
	 */
	public void  setSaveBtnText(final int res){
		btn_save.setText(res);
	}
	public void setSaveBtnText(final CharSequence text){
		btn_save.setText(text);
	}
}
