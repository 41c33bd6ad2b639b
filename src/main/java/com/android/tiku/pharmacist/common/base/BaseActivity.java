/*
 * Base activity that adds itself to the application's activity list on create and, on destroy,
 * cancels HTTP calls tagged with its class name before removing itself. It records whether it is
 * paused so that a theme requested while paused is applied later in onResume instead of at once.
 * Loading shows or hides a view by id when getLoadViewId is non-zero, and otherwise adds or
 * removes a dialog fragment from the support fragment manager, tagged by its class's simple name
 * so that repeated shows reuse one instance.
 */
package com.android.tiku.pharmacist.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.net.HttpUtils;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.theme.BaseThemeConfig;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.theme.ThemeUtils;
import com.android.tiku.pharmacist.utils.LogUtils;

@SuppressLint({"InflateParams", "ClickableViewAccessibility", "ShowToast"})
public abstract class BaseActivity extends FragmentActivity implements IEnvironment, IThemable,
		ISimpleLoading {

    /**
     * 是否需要加载主题资源
     */
    private boolean needApplyTheme = false;
    /**
     * 是否已经暂停
     */
    private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application; onDestroy removes it again.
		BaseApplication.getInstance().addActivity(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the deferred theme is applied, so tryToApplyTheme calls from now on apply
        // at once instead of setting the flag.
        paused = false;
        applyThemeIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

	@Override
	public String getEnvironmentTag() {
		return this.getClass().getSimpleName();
	}

    public boolean isPaused() {
        return paused;
    }

	@Override
	protected void onDestroy() {
		LogUtils.d(this, "onDestroy getEnvironmentTag=" + getEnvironmentTag());
        // Cancels OkHttp calls tagged with this activity's tag, so their callbacks do not reach an
        // activity that is being destroyed.
        HttpUtils.getOkHttpClient().cancel(getEnvironmentTag());
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

    /**
     * 尝试应用主题
     */
    protected void tryToApplyTheme(boolean isOnCreateCall) {
        // When the config says day theme only, nothing happens and no deferral flag is set.
        if (isThemeEnable()) {
            if (isPaused()) {
                // 暂停时不立即应用主题，留到onResume时再应用
                needApplyTheme = true;
            } else {
                applyActivityTheme(isOnCreateCall);
            }
        }
    }

    /**
     * 在{@link #onResume()}中应用暂停期间延迟的主题
     */
    private void applyThemeIfNeeded() {
        if (needApplyTheme) {
            // Always passes false, so the decor view tree is walked, because the views already
            // exist by the time onResume runs.
            applyActivityTheme(false);
            needApplyTheme = false;
        }
    }

    /**
     * 获取当前主题
     *
     * @return 当前主题
     */
    private ThemePlugin.THEME getCurrentTheme() {
        return getThemePlugin().getCurrentTheme();
    }

    /**
     * 切换主题
     */
    protected void changeTheme() {
        // Toggles: DAY becomes NIGHT, and any other current theme becomes DAY; unlike
        // BaseThemeActivity, no change event is posted here.
        ThemePlugin.THEME currentTheme = getCurrentTheme() == ThemePlugin.THEME.DAY ? ThemePlugin.THEME.NIGHT : ThemePlugin.THEME.DAY;
        getThemePlugin().changeTheme(currentTheme);
    }

    // From onCreate only the applyTheme hook runs; otherwise the whole decor view is also
    // re-themed recursively.
    public void applyActivityTheme(boolean isOnCreateCall) {
        applyTheme();
        if (!isOnCreateCall) {
            ThemeUtils.applyThemeRecursively(getWindow().getDecorView());
        }
    }

    @Override
    public boolean isThemeEnable() {
        return !BaseThemeConfig.getInstance().isDayThemeOnly(this);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * 应用主题，默认为空实现，由各个子类具体实现
     */
    @Override
    public void applyTheme() {
    }

    // Looks up the dialog by the class's simple name and returns the existing one if found.
    // Otherwise it creates it through the no-arg constructor, adds it, and runs
    // executePendingTransactions so a second call sees it at once. If instantiation fails, the
    // stack trace is printed and null is returned, so callers may receive null.
    public BaseDialogFragment showDialogFragment(Class<? extends BaseDialogFragment> clazz) {
        BaseDialogFragment frg = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (frg == null) {
            try {
                frg = clazz.newInstance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(frg, clazz.getSimpleName());
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return frg;
    }


    public void dismissDialogFragment(Class<? extends BaseDialogFragment> clazz) {
        // Does nothing when no fragment with this tag is attached; otherwise it dismisses and then
        // removes it.
        BaseDialogFragment frg = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (frg != null) {
            frg.dismissAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().remove(frg).commitAllowingStateLoss();
        }
    }

    /**
     * 获取Loading弹层界面
     *
     * @return 实现了Loading接口的弹层界面
     */
    protected Class<? extends BaseDialogFragment> getLoadingFragmentClass() {
        // Subclasses override this to use a different loading dialog when getLoadViewId returns 0.
        return BaseFullLoadingFragment.class;
    }

    @Override
    public void showLoading() {
        // Without a content root, both showLoading and dismissLoading do nothing.
        if (getRootView() != null) {
            if (getLoadViewId() != 0) {
                // The view with this id must exist under the content root, since the result of
                // findViewById is used directly.
                getRootView().findViewById(getLoadViewId()).setVisibility(View.VISIBLE);
            } else {
                showDialogFragment(getLoadingFragmentClass());
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (getRootView() != null) {
            if (getLoadViewId() != 0) {
                getRootView().findViewById(getLoadViewId()).setVisibility(View.GONE);
            } else {
                dismissDialogFragment(getLoadingFragmentClass());
            }
        }
    }

    @Override
    public int getLoadViewId() {
        // 0 selects the dialog path in showLoading and dismissLoading.
        return 0;
    }

    protected View getRootView() {
        // android.R.id.content is the container that holds the layout set with setContentView.
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
