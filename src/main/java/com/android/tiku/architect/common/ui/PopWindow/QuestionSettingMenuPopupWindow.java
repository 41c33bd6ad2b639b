/*
 * Builds a question settings menu as a RelativeLayout: it inflates its layout into itself, binds
 * the child views, wires their listeners and paints them through the shared ThemePlugin and
 * FontPlugin singletons. Actions leave the view through a QuestionSettingMenuPopupWindowDelegate,
 * whose abstract callbacks the host implements; the constructor attaches the delegate only after
 * init has run. Theme and font size are kept in the plugins rather than in this view, so
 * applyTheme and resetFontSize read them again on every pass. render asks the delegate for the
 * collect state and therefore needs the delegate to be set first.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.theme.FontPlugin;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

/**
 * Implements IThemable so the theme code can call applyTheme and isThemeEnable on it; the inflated
 * layout becomes this layout's own children.
 */
public class QuestionSettingMenuPopupWindow extends RelativeLayout implements IThemable {

    @Bind(R.id.fl_container)
    FrameLayout fl_container;
    @Bind(R.id.display_list_colloct)
    TextView display_list_colloct;
    @Bind(R.id.display_list_auto_switch)
    AppCompatCheckBox display_list_auto_switch;
    @Bind(R.id.display_list_show_answer)
    AppCompatCheckBox display_list_show_answer;
    @Bind(R.id.display_list_size_small)
    TextView display_list_size_small;
    @Bind(R.id.display_list_size_normal)
    TextView display_list_size_normal;
    @Bind(R.id.display_list_size_big)
    TextView display_list_size_big;
    @Bind(R.id.rg_group)
    RadioGroup rg_group;
    @Bind(R.id.rb_day)
    RadioButton rb_day;
    @Bind(R.id.rb_night)
    RadioButton rb_night;
    /**
     * Separator lines between rows; applyTheme recolours them, and showRectifyBtn and
     * hideCollectOption hide v_divider_two and v_divider_one along with their rows.
     */
    @Bind(R.id.v_divider)
    View v_divider;
    @Bind(R.id.v_divider_one)
    View v_divider_one;
    @Bind(R.id.v_divider_two)
    View v_divider_two;
    @Bind(R.id.v_divider_three)
    View v_divider_three;
    @Bind(R.id.v_divider_four)
    View v_divider_four;
    @Bind(R.id.v_divider_five)
    View v_divider_five;
    @Bind(R.id.v_divider_six)
    View v_divider_six;
    @Bind(R.id.v_divider_zero)
    View mVDividerZero;
    @Bind(R.id.display_list_rectify)
    TextView mDisplayListRectify;

    /**
     * Receiver of the menu's callbacks; it is null while init runs and can be replaced later
     * through setDelegate.
     */
    QuestionSettingMenuPopupWindowDelegate delegate;

    /**
     * init runs before delegate.delegate(this) sets the field; the listeners only read delegate
     * when they fire, so it does not need to be set while they are wired.
     */
    public QuestionSettingMenuPopupWindow(Context context, QuestionSettingMenuPopupWindowDelegate delegate) {
        super(context);
        init(context);
        delegate.delegate(this);
    }

    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views are added under this, and inflate returns
        // this, so binding view fills this window's own fields.
        View view = inflater.inflate(R.layout.view_set_display_list, this, true);
        ButterKnife.bind(view);
        // initView wires the listeners and highlights the stored font size, then applyTheme paints
        // the current theme; neither step touches the delegate.
        initView();
        applyTheme();
    }

    /**
     * Reapplies every themed background, colour and drawable from the theme ThemePlugin currently
     * holds, so it serves both for first painting and for repainting after the radio group
     * switches theme.
     */
    @Override
    public void applyTheme() {
        ThemePlugin.getInstance().setBackground(fl_container, R.drawable.bg_right_menu);

        ThemePlugin.getInstance().setResource(v_divider, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setResource(v_divider_one, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setResource(v_divider_two, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setResource(v_divider_three, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setResource(v_divider_four, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setResource(v_divider_five, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setResource(v_divider_six, R.color.question_setting_menu_divider_color);

        ThemePlugin.getInstance().setResource((View) display_list_colloct, R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().setResource((View) display_list_auto_switch, R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().setResource((View) display_list_show_answer, R.drawable.selector_collect_btn);

        ThemePlugin.getInstance().setCompoundDrawables(display_list_auto_switch,
                R.mipmap.question_more_auto_switch, 0, R.drawable.selector_question_more_auto_switch, 0);

        ThemePlugin.getInstance().setResource(rg_group, R.drawable.shape_question_mode_bg);
        ThemePlugin.getInstance().setResource(mVDividerZero, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setResource((View) mDisplayListRectify, R.drawable.selector_collect_btn);

        // The checked look of the day and night buttons comes from their backgrounds, chosen here
        // from the stored theme rather than from the RadioGroup's checked id.
        if (ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
            ThemePlugin.getInstance().setResource((View) rb_day, R.mipmap.question_setting_menu_checked_day);
            ThemePlugin.getInstance().setResource((View) rb_night, R.mipmap.question_setting_menu_unchecked_night);
        } else {
            ThemePlugin.getInstance().setResource((View) rb_day, R.mipmap.question_setting_menu_unchecked_day);
            ThemePlugin.getInstance().setResource((View) rb_night, R.mipmap.question_setting_menu_checked_night);
        }
        // The size highlight is drawn with theme colours, so each theme pass repaints it as well.
        resetFontSize();
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        // Always true, so the theme code always treats this view as themable.
        return true;
    }

    /**
     * setChecked does not fire the click listener, so changing the box this way does not notify
     * the delegate.
     */
    private void setAutoSwitch(boolean b) {
        display_list_auto_switch.setChecked(b);
    }

    private void initView() {
        display_list_colloct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListCollectClick();
            }
        });
        display_list_auto_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CompoundButton toggles before its click listener runs, so isChecked already
                // gives the new state that is passed to the delegate.
                delegate.onDisplayListAutoSwitchChecked(((AppCompatCheckBox) v).isChecked());
            }
        });
        display_list_show_answer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListShowAnswerChecked(((AppCompatCheckBox) v).isChecked());
            }
        });
        // Both cases repaint the two buttons, but the theme is switched, the delegate told and
        // applyTheme rerun only when the stored theme differs from the choice; for example,
        // checking rb_night while the theme is already NIGHT only repaints.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_day:
                        ThemePlugin.getInstance().setResource((View) rb_day, R.mipmap.question_setting_menu_checked_day);
                        ThemePlugin.getInstance().setResource((View) rb_night, R.mipmap.question_setting_menu_unchecked_night);
                        rb_day.setChecked(true);
                        rb_night.setChecked(false);
                        if (ThemePlugin.getInstance().getTheme() != ThemePlugin.THEME.DAY) {
                            // setTheme runs first so that the delegate callback and the applyTheme
                            // call after it both read the new theme.
                            ThemePlugin.getInstance().setTheme(ThemePlugin.THEME.DAY);
                            delegate.onRadioButtonDayClick();
                            applyTheme();
                        }
                        break;
                    case R.id.rb_night:
                        ThemePlugin.getInstance().setResource((View) rb_day, R.mipmap.question_setting_menu_unchecked_day);
                        ThemePlugin.getInstance().setResource((View) rb_night, R.mipmap.question_setting_menu_checked_night);
                        rb_day.setChecked(false);
                        rb_night.setChecked(true);
                        if (ThemePlugin.getInstance().getTheme() != ThemePlugin.THEME.NIGHT) {
                            ThemePlugin.getInstance().setTheme(ThemePlugin.THEME.NIGHT);
                            delegate.onRadioButtonNightClick();
                            applyTheme();
                        }
                        break;
                }
            }
        });
        // Each size button highlights itself, dims the other two, stores its size in FontPlugin
        // and then notifies the delegate; the values 16, 19 and 22 must match the cases in
        // resetFontSize, or the highlight is lost when that method reruns.
        display_list_size_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().setResource(display_list_size_small, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setResource(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setResource(display_list_size_big, R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().setFontSize(16);
                delegate.onDisplayListSizeSmallClick();
            }
        });
        display_list_size_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().setResource(display_list_size_normal, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setResource(display_list_size_small, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setResource(display_list_size_big, R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().setFontSize(19);
                delegate.onDisplayListSizeNormalClick();
            }
        });
        display_list_size_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().setResource(display_list_size_big, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setResource(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setResource(display_list_size_small, R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().setFontSize(22);
                delegate.onDisplayListSizeBigClick();
            }
        });
        // Highlights the size already stored in FontPlugin, so the menu shows the current size
        // before any click.
        resetFontSize();
        mDisplayListRectify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListRectifyClick();
            }
        });
    }

    /**
     * Picks the highlighted option from FontPlugin's stored size, for example 19 highlights normal
     * and dims small and big; any value other than 16, 19 or 22 matches no case and leaves the
     * colours unchanged.
     */
    private void resetFontSize() {
        switch (FontPlugin.getInstance().getFontSize()) {
            case 16:
                ThemePlugin.getInstance().setResource(display_list_size_small, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setResource(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setResource(display_list_size_big, R.color.question_setting_menu_font_unselected);
                break;
            case 19:
                ThemePlugin.getInstance().setResource(display_list_size_normal, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setResource(display_list_size_small, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setResource(display_list_size_big, R.color.question_setting_menu_font_unselected);
                break;
            case 22:
                ThemePlugin.getInstance().setResource(display_list_size_big, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().setResource(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().setResource(display_list_size_small, R.color.question_setting_menu_font_unselected);
                break;
        }
    }

    /**
     * Shows or hides the rectify row together with its v_divider_two separator; GONE also
     * collapses the space they used.
     */
    public void showRectifyBtn(boolean isShow) {
        mDisplayListRectify.setVisibility(isShow ? View.VISIBLE : View.GONE);
        v_divider_two.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the collect row and its v_divider_one separator with GONE, so the rows below move
     * up.
     */
    public void hideCollectOption() {
        display_list_colloct.setVisibility(View.GONE);
        v_divider_one.setVisibility(View.GONE);
    }

    /**
     * Replaces the delegate used by every listener and by render;
     * QuestionSettingMenuPopupWindowDelegate.delegate calls it.
     */
    public void setDelegate(QuestionSettingMenuPopupWindowDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Sets the collect button's label and background from delegate.getCollectStatus(): true gives
     * the first label with bar_collect_state, false the other label with bar_collect_no_state. The
     * delegate must already be set, so call this only after construction.
     */
    public void render() {
        ThemePlugin plugin = ThemePlugin.getInstance();

        if (delegate.getCollectStatus()) {
            display_list_colloct.setText("取消收藏");
            plugin.setBackground(display_list_colloct, R.mipmap.bar_collect_state);
        } else {
            display_list_colloct.setText("收藏本题");
            plugin.setBackground(display_list_colloct, R.mipmap.bar_collect_no_state);
        }
    }

    /**
     * Host-side callback set: subclasses implement the menu actions, and delegate() attaches an
     * instance to a window.
     */
    public static abstract class QuestionSettingMenuPopupWindowDelegate {

        /**
         * The window's constructor calls this with itself, so passing a delegate to the
         * constructor is enough to register it.
         */
        public void delegate(QuestionSettingMenuPopupWindow popupWindow) {
            popupWindow.setDelegate(this);
        }

        public abstract void onDisplayListCollectClick();

        public abstract void onDisplayListAutoSwitchChecked(boolean checked);

        public abstract void onDisplayListShowAnswerChecked(boolean checked);

        public abstract void onDisplayListSizeSmallClick();

        public abstract void onDisplayListSizeNormalClick();

        public abstract void onDisplayListSizeBigClick();

        public abstract void onRadioButtonDayClick();

        public abstract void onRadioButtonNightClick();

        public abstract void onDisplayListRectifyClick();

        /**
         * render reads this each time it runs; true selects the collected label and background.
         */
        public abstract boolean getCollectStatus();

    }
}
