/*
 * Shows a themed exit prompt with a message, a cancel button and a save button, and forwards the
 * two button taps to a delegate. The constructor inflates the layout into itself, binds the child
 * views, attaches click listeners and applies theme colors. It then hands the popup to the
 * delegate, which stores itself through setDelegate. The listeners read the delegate field only
 * when tapped, so assigning it after initView has already run is enough.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

/**
 * 作用: 退出提示框
 */
public class BackTipPopupWindow extends RelativeLayout implements IThemable {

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

    private BackTipPopupWindowDelegate delegate;

    public BackTipPopupWindow(Context context, BackTipPopupWindowDelegate delegate) {
        super(context);
        init(context);
        delegate.delegate(this);
    }

    protected void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_back_tip_popwindow, this, true);
        ButterKnife.bind(v);
        initView();
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // Colors and drawables go through the shared ThemePlugin instance instead of being set
        // directly on the views.
        getThemePlugin().applyBackgroundColor(ll_container, R.drawable.shape_popup_window);
        getThemePlugin().applyTextColor(tv_warn, R.color.question_bar_stop_time_rest_text_color);
        getThemePlugin().applyTextColor(tv_message, R
                .color.question_bar_stop_time_rest_text_color);
        getThemePlugin().applyBackgroundColor(v_divider, R
                .color.question_bar_stop_time_dirver_color);
        getThemePlugin().applyBackgroundColor(v_divider_vitical, R
                .color.question_bar_stop_time_dirver_color);
        // applyTextColor returns a plugin, so the background call for each button is chained onto
        // that result.
        getThemePlugin().applyTextColor(btn_cancel, R.color
                .question_bar_stop_time_rest_text_color).applyBackgroundColor
                (btn_cancel, R.drawable.selector_save_text_view);
        getThemePlugin().applyTextColor(btn_save, R.color
                .question_bar_stop_time_btn_text_color).applyBackgroundColor
                (btn_save, R.drawable.selector_save_text_view);
    }

    /**
     * Replaces only the message text; the warning view keeps the text its layout gives it.
     */
    public void setTipContent(String tipContent){
        tv_message.setText(tipContent);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    private void initView() {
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

    public void setDelegate(BackTipPopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callers subclass this to receive button taps. Passing an instance to the constructor is
     * enough, since the constructor calls delegate, which stores the instance on the popup.
     */
    public static abstract class BackTipPopupWindowDelegate {
        public void delegate(BackTipPopupWindow backTipPopupWindow) {
            backTipPopupWindow.setDelegate(this);
        }

        public abstract void onCancelClick();
        public abstract void onSaveClick();
    }
}
