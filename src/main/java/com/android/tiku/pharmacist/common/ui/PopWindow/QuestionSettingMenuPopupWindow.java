/*
 * Builds the question settings menu as a RelativeLayout that inflates its layout into itself,
 * binds the views, wires their listeners and paints them with the current theme and font size.
 * Clicks on the collect entry, the day/night radio group and the three text-size entries update
 * the shared ThemePlugin and FontPlugin singletons and then report to a
 * QuestionSettingMenuPopupWindowDelegate. The delegate is assigned only after init finishes,
 * through the delegate object's own delegate method, so the listeners and render rely on it being
 * set before any click or render call. applyTheme can be called again to repaint after a theme
 * change, and it also refreshes the font-size highlight.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.FontPlugin;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class QuestionSettingMenuPopupWindow extends RelativeLayout implements IThemable {

    /**
     * Receives every user action in this menu and supplies the collect status for render; it is
     * set by setDelegate, which the constructor reaches through its delegate argument.
     */
    private QuestionSettingMenuPopupWindowDelegate delegate;

    /**
     * Bound by ButterKnife from view_set_display_list; these fields are package-visible so the
     * view binder can assign them directly.
     */
    @Bind(R.id.fl_container)
    FrameLayout fl_container;

    @Bind(R.id.display_list_colloct)
    TextView display_list_colloct;

    @Bind(R.id.display_list_share)
    TextView display_list_share;

    @Bind(R.id.display_list_check_wrong)
    TextView display_list_check_wrong;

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

    @Bind(R.id.iv_group_bg)
    ImageView iv_group_bg;

    /**
     * There are seven dividers. applyTheme paints all of them with the divider colour, and
     * hideCollectOption hides v_divider_one together with the collect entry.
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

    /**
     * The delegate argument is dereferenced after init, so it must be non-null. While init runs
     * the delegate field is still null, which is why init and the methods it calls use no delegate
     * method.
     */
    public QuestionSettingMenuPopupWindow(Context context,QuestionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate) {
        super(context);
        init(context);
        questionSettingMenuPopupWindowDelegate.delegate(this);
    }

    protected void init(Context context) {
        // With a root and attachToRoot true, inflate adds the layout as children of this view and
        // returns this view, so v is the menu itself.
        View v = LayoutInflater.from(context).inflate(R.layout.view_set_display_list, this, true);
        // Fills this object's @Bind fields. initView and applyTheme read those fields, so the
        // order bind, then listeners, then theme is required.
        ButterKnife.bind(v);
        initView();
        applyTheme();
    }

    @Override
    public void applyTheme() {
        ThemePlugin.getInstance().applyBackgroundDrawable(fl_container,
                R.drawable.bg_right_menu);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider,
                R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_one,
                R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_two,
                R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_three,
                R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_four,
                R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_five,
                R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_six,
                R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(display_list_colloct,
                R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyBackgroundColor(display_list_share,
                R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyBackgroundColor(display_list_check_wrong,
                R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyBackgroundColor(iv_group_bg,
                R.drawable.shape_question_mode_bg);
        // The radio buttons' backgrounds follow the current theme. In DAY the day button shows its
        // checked image and the night button its unchecked one; in any other theme it is the
        // reverse. This matches the images the radio group listener sets.
        if (ThemePlugin.getInstance().getCurrentTheme() == ThemePlugin.THEME.DAY) {
                ThemePlugin.getInstance().applyBackgroundColor(rb_day,
                    R.mipmap.question_setting_menu_checked_day);
            ThemePlugin.getInstance().applyBackgroundColor(rb_night,
                    R.mipmap.question_setting_menu_unchecked_night);
        } else{
            ThemePlugin.getInstance().applyBackgroundColor(rb_day,
                    R.mipmap.question_setting_menu_unchecked_day);
            ThemePlugin.getInstance().applyBackgroundColor(rb_night,
                    R.mipmap.question_setting_menu_checked_night);
        }
        // Re-colours the size entries so that the selected size uses the current theme's colours
        // after a theme switch.
        resetFontSize();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        // Always true, so this view always takes part in theming.
        return true;
    }

    private void initView(){


        // The listener only forwards the click; the collect label and icon change only when render
        // is called.
        display_list_colloct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListCollectClick();
            }
        });

        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than rb_day and rb_night, such as -1 when the group is cleared, match
                // no case and change nothing.
                switch(checkedId){
                    case R.id.rb_day:
                        ThemePlugin.getInstance().applyBackgroundColor(rb_day,
                                R.mipmap.question_setting_menu_checked_day);
                        ThemePlugin.getInstance().applyBackgroundColor(rb_night,
                                R.mipmap.question_setting_menu_unchecked_night);
                        rb_day.setChecked(true);
                        rb_night.setChecked(false);
                        // The theme is switched, the delegate told and the whole menu repainted
                        // only when the chosen theme differs from the current one. Re-selecting
                        // the active theme therefore just refreshes the two button images.
                        if(ThemePlugin.getInstance().getCurrentTheme() != ThemePlugin.THEME.DAY){
                            ThemePlugin.getInstance().changeTheme(ThemePlugin.THEME.DAY);
                            delegate.onRadioButtonDayClick();
                            // applyTheme runs after changeTheme so that the repaint uses the new
                            // theme.
                            applyTheme();

                        }
                        break;
                    case R.id.rb_night:
                        ThemePlugin.getInstance().applyBackgroundColor(rb_day,
                                R.mipmap.question_setting_menu_unchecked_day);
                        ThemePlugin.getInstance().applyBackgroundColor(rb_night,
                                R.mipmap.question_setting_menu_checked_night);
                        rb_day.setChecked(false);
                        rb_night.setChecked(true);
                        if(ThemePlugin.getInstance().getCurrentTheme() != ThemePlugin.THEME.NIGHT){
                            ThemePlugin.getInstance().changeTheme(ThemePlugin.THEME.NIGHT);
                            delegate.onRadioButtonNightClick();
                            applyTheme();
                        }
                        break;
                }
            }
        });

        // Each size entry highlights itself, dims the other two, stores its size in FontPlugin and
        // then informs the delegate. The sizes used are 16, 19 and 22, the same values
        // resetFontSize matches.
        display_list_size_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_small,
                        R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal,
                        R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big,
                        R.color.question_setting_menu_font_unselected);
                // changeSize runs before the delegate call, so the delegate already sees the new
                // size through FontPlugin.getSize.
                FontPlugin.getInstance().changeSize(16);
                delegate.onDisplayListSizeSmallClick();
            }
        });
        display_list_size_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal,
                        R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small,
                        R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big,
                        R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().changeSize(19);
                delegate.onDisplayListSizeNormalClick();
            }
        });
        display_list_size_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_big,
                        R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal,
                        R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small,
                        R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().changeSize(22);
                delegate.onDisplayListSizeBigClick();
            }
        });

        /**
         *字体状态
         */
        resetFontSize();
    }


    private void resetFontSize(){
        // Maps the stored size to the entry to highlight; for example, 19 selects the normal entry
        // and unselects small and big. A size other than 16, 19 or 22 matches no case and leaves
        // the entries' text colours as they were.
        int tempSize = FontPlugin.getInstance().getSize();
        switch(tempSize){
            case 16:
                ThemePlugin.getInstance().applyTextColor(display_list_size_small,
                        R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal,
                        R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big,
                        R.color.question_setting_menu_font_unselected);
                break;
            case 19:
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal,
                        R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small,
                        R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big,
                        R.color.question_setting_menu_font_unselected);
                break;
            case 22:
                ThemePlugin.getInstance().applyTextColor(display_list_size_big,
                        R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal,
                        R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small,
                        R.color.question_setting_menu_font_unselected);
                break;
        }
    }

    /**
     * Uses GONE for both the collect entry and the divider next to it, so the layout closes the
     * gap; nothing in this class shows them again.
     */
    public void hideCollectOption(){
        display_list_colloct.setVisibility(View.GONE);
        v_divider_one.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier delegate; all later clicks and render calls go to the new one.
     */
    public void setDelegate(QuestionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate) {
        this.delegate = questionSettingMenuPopupWindowDelegate;
    }

    /**
     * Reads the collect status from the delegate on each call and sets the collect entry's label
     * and left icon to match. True gives the collected icon with the text for removing the
     * question from favourites; false gives the uncollected icon with the text for adding it. The
     * delegate must be set before this is called.
     */
    public void render(){
        ThemePlugin themePlugin = ThemePlugin.getInstance();
        if(delegate.getCollectStatus()){
            display_list_colloct.setText("取消收藏");
            themePlugin.applyTextLeftDrawable(display_list_colloct,R.mipmap.bar_collect_state);
        }else{
            display_list_colloct.setText("收藏本题");
            themePlugin.applyTextLeftDrawable(display_list_colloct, R.mipmap.bar_collect_no_state);
        }
    }

    /**
     * Callback contract between the menu and its host: one hook per user action, plus the
     * collect-status query that render uses.
     */
    public static abstract class QuestionSettingMenuPopupWindowDelegate{

        /**
         * Registers this object as the menu's delegate; the menu constructor calls it once
         * initialisation is done.
         */
        public void delegate(QuestionSettingMenuPopupWindow questionSettingMenuPopupWindow){
            questionSettingMenuPopupWindow.setDelegate(this);
        }

        public abstract void onDisplayListCollectClick();

        public abstract void onRadioButtonDayClick();

        public abstract void onRadioButtonNightClick();

        public abstract void onDisplayListSizeSmallClick();

        public abstract void onDisplayListSizeNormalClick();

        public abstract void onDisplayListSizeBigClick();

        /**
         * Queried by render to choose the label and icon; true selects the collected state.
         */
        public abstract boolean getCollectStatus();
    }

}
