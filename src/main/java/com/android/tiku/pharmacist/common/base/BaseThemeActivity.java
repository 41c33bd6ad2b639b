/*
 * Activity base that subscribes to EventBus for theme events and replaces BaseActivity's theming.
 * tryToApplyTheme applies at once, ignoring the paused deferral. applyTheme walks the decor view
 * when theming is enabled. changeTheme flips the theme, then posts CHANGETHEME so this activity
 * and every registered BaseFragment re-apply it.
 */
package com.android.tiku.pharmacist.common.base;

import android.os.Bundle;

import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.theme.BaseThemeConfig;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.theme.ThemeUtils;

import de.greenrobot.event.EventBus;

public class BaseThemeActivity extends BaseActivity implements IThemable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册以接收主题相关事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 尝试应用主题
     */
    @Override
    protected void tryToApplyTheme(boolean isOnCreateCall) {
        // Ignores isOnCreateCall and the paused state that BaseActivity checks, so applyTheme runs
        // immediately.
        applyTheme();
    }

    /**
     * 应用Activity的主题
     */
    @Override
    public void applyTheme() {
        if (isThemeEnable()) {
            ThemeUtils.applyThemeRecursively(getWindow().getDecorView());
        }
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return !BaseThemeConfig.getInstance().isDayThemeOnly(this);
    }

    /**
     * 切换主题
     */
    @Override
    protected void changeTheme() {
        ThemePlugin.THEME theme = getCurrentTheme() == ThemePlugin.THEME.DAY ? ThemePlugin.THEME.NIGHT : ThemePlugin.THEME.DAY;
        getThemePlugin().changeTheme(theme);
        // Posted after the plugin changes, so handlers that read the current theme see the new
        // one. This activity receives its own event too.
        EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
    }

    /**
     * 获取当前主题
     *
     * @return 当前主题
     */
    public ThemePlugin.THEME getCurrentTheme() {
        return getThemePlugin().getCurrentTheme();
    }

    /**
     * 主题切换事件回调
     */
    public void onEventMainThread(ThemeMessage msg){
        // The switch handles CHANGETHEME only; any other type is ignored.
        switch (msg.type){
            //切换皮肤
            case CHANGETHEME:
                applyTheme();
                break;
        }
    }
}
