/*
 * Reapplies the current theme to the whole window when it is told of a theme change, either
 * through the onThemeModeChanged hook or a CHANGETHEME message on the default EventBus. The
 * activity registers with the bus in onCreate and unregisters in onDestroy, so it gets these
 * messages for its whole lifetime.
 */
package com.android.tiku.architect.common.base;

import android.os.Bundle;

import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.theme.BaseThemeConfig;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;

import de.greenrobot.event.EventBus;

/**
 * @title 基类Activity
 */
public class BaseThemeActivity extends BaseActivity implements IThemable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	@Override
	protected void onThemeModeChanged(boolean nightMode) {
		applyTheme();
	}

	@Override
	public void applyTheme() {
		// Activities that BaseThemeConfig excludes keep their look; otherwise every view under the
		// decor view is restyled.
		if(isThemeEnable()){
			ThemeUtils.applyThemeToView(getWindow().getDecorView());
		}
	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return !BaseThemeConfig.getInstance().isThemeExcluded(BaseThemeActivity.this);
	}
	
	/**
	 * 更换皮肤
	 */
	public void onEventMainThread(ThemeMessage msg) {
		// EventBus calls this on the main thread because of its onEventMainThread name; message
		// types other than CHANGETHEME are ignored.
		switch (msg.type) {
		case CHANGETHEME:
			applyTheme();
			break;
		}
	}

}
