/*
 * Common base for the app's screens that ties each activity to the application's list of open
 * screens, analytics page tracking, request cancellation by a per-instance tag, and theming.
 * onCreate registers the activity with BaseApplication. onDestroy cancels the activity's tagged
 * HTTP requests before unregistering it. A theme refresh requested while the screen is paused is
 * held in themePending and applied on the next onResume. Loading feedback is either a view chosen
 * by getLoadingViewId or a dialog fragment shown through showDialog.
 */
package com.android.tiku.architect.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.theme.BaseThemeConfig;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({
        "InflateParams",
        "ClickableViewAccessibility", "ShowToast"
})
public abstract class BaseActivity
        extends FragmentActivity
        implements IEnvironment, IThemable {
    // Set when refreshTheme arrives while the screen is paused; cleared once applyPendingTheme has
    // applied the theme.
    private boolean themePending = false;
    private boolean paused = false;
    private boolean resumed = false;
    // Captured when the instance is built, so two live instances of the same class get different
    // environment tags.
    private final long createTime = System.currentTimeMillis();

    protected boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        Log.i("BaseActivity", "onCreate: "+this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Applies a theme refresh that was deferred while paused, and always redraws the decor
        // view too, because ignoreDecor is passed as false.
        applyPendingTheme();
        MobclickAgent.onResume(this);
        HiidoUtil.bindPageStats(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        MobclickAgent.onPause(this);
        // Page stats are reported here on pause, pairing with the bindPageStats call in onResume.
        HiidoUtil.reportPageOnResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    public String getSuffix(){
        // For example, a creation time of 1000 gives :1000, and getEnvironmentTag then yields the
        // simple class name followed by it.
        return ":" + createTime;
    }

    @Override
    public String getEnvironmentTag() {
        return this.getClass().getSimpleName() + getSuffix();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug(this, "onDestroy getEnvironmentTag=" + getEnvironmentTag());
        // Cancels, on the shared client, every request that was built with this screen's tag.
        HttpUtils.cancelRequests(HttpUtils.getClient(), getEnvironmentTag());
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void refreshTheme(boolean ignoreDecor) {
        if (isThemeEnable()) {
            // While paused, only the flag is set and the ignoreDecor argument is dropped, so the
            // deferred apply always includes the decor view.
            if (isPaused()) {
                themePending = true;
            } else {
                applyThemeNow(ignoreDecor);
            }
        }
    }

    private void applyPendingTheme() {
        if (themePending) {
            applyThemeNow(false);
            themePending = false;
        }
    }

    public void applyThemeNow(final boolean ignoreDecor) {
        applyTheme();
        if (!ignoreDecor) {
            ThemeUtils.applyThemeToView(getWindow().getDecorView());
        }
    }

    @Override
    public boolean isThemeEnable() {
        return !BaseThemeConfig.getInstance().isThemeExcluded(this);
    }

    @Override
    public void applyTheme() {
    }

    /**
     * Hook for screens that follow the day/night mode themselves; BaseThemeActivity re-applies
     * its theme here.
     */
    protected void onThemeModeChanged(boolean nightMode) {
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    public BaseDialogFragment showDialog(Class<? extends BaseDialogFragment> clz) {
        // The fragment tag is the class's simple name, so at most one dialog per class is added.
        // An existing dialog is returned as it is, and loading is left untouched.
        BaseDialogFragment dialogFragment = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(clz.getSimpleName());
        try {
            if (dialogFragment == null) {
                dialogFragment = clz.newInstance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialogFragment, clz.getSimpleName());
                transaction.commitAllowingStateLoss();
                // Runs the commit at once, so the dialog is in the fragment manager before this
                // method returns.
                getSupportFragmentManager().executePendingTransactions();
                loading = true;
            }
        } catch (InstantiationException e1) {
            // If the class is abstract or lacks a public no-argument constructor, the error is
            // printed and null is returned.
            dialogFragment = null;
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            dialogFragment = null;
            e1.printStackTrace();
        }

        return dialogFragment;
    }

    public void hideDialog(Class<? extends BaseDialogFragment> clz) {
        BaseDialogFragment dialogFragment = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(clz.getSimpleName());
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            getSupportFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
            loading = false;
        }
    }

    protected Class<? extends BaseDialogFragment> getLoadingDialogClass() {
        return BaseFullLoadingFragment.class;
    }

    public void showLoading() {
        // Without a content view nothing happens and loading keeps its value. A non-zero
        // getLoadingViewId shows that inline view instead of the dialog from
        // getLoadingDialogClass.
        if (getContentView() != null) {
            loading = true;
            if (getLoadingViewId() != 0) {
                getContentView().findViewById(getLoadingViewId()).setVisibility(View.VISIBLE);
            } else {
                // add loading dialog
                showDialog(getLoadingDialogClass());
            }
        }
    }

    public void hideLoading() {
        if (getContentView() != null) {
            loading = false;
            if (getLoadingViewId() != 0) {
                getContentView().findViewById(getLoadingViewId()).setVisibility(View.GONE);
            } else {
                hideDialog(getLoadingDialogClass());
            }
        }
    }

    /**
     * @return 0代表不设置此控件
     */
    public int getLoadingViewId() {
        return 0;
    }

    protected View getContentView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

}
