/*
 * Fragment base that saves its arguments and registers with EventBus in onCreate, then unregisters
 * in onDestroy. Loading follows the same scheme as BaseActivity, but it uses the fragment's own
 * view and the child fragment manager, and always uses BaseFullLoadingFragment as the dialog. A
 * CHANGETHEME event reaches onEventMainThread, which calls tryToApplyTheme(true); if theming is
 * enabled, this runs the subclass's applyTheme hook.
 */
package com.android.tiku.pharmacist.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.theme.ThemeUtils;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类
 * 耦合主题到Fragment中 {@link IThemable}
 */
public abstract class BaseFragment extends Fragment implements ISimpleLoading, IThemable{
    protected Bundle mArguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot of the arguments taken in onCreate; it is null when none were set.
        mArguments = getArguments();
        // EventBus delivers ThemeMessage events on the main thread to onEventMainThread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 快速获取BaseActivity
     */
    protected BaseActivity getBaseActivity(){
        // Returns null when detached, and the cast throws ClassCastException if the host activity
        // is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public BaseDialogFragment showDialogFragment(Class<? extends BaseDialogFragment> clazz) {
        // Uses the child manager, so the dialog and its tag lookup are scoped to this fragment. A
        // second fragment therefore gets its own loading dialog.
        BaseDialogFragment frg = (BaseDialogFragment) getChildFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (frg == null) {
            try {
                frg = clazz.newInstance();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(frg, clazz.getSimpleName());
                transaction.commitAllowingStateLoss();
                // Commits at once so an immediate dismissDialogFragment can find the fragment by
                // tag. A failed instantiation prints the error and returns null.
                getChildFragmentManager().executePendingTransactions();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return frg;
    }


    public void dismissDialogFragment(Class<? extends BaseDialogFragment> clazz) {
        BaseDialogFragment frg = (BaseDialogFragment) getChildFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (frg != null) {
            frg.dismissAllowingStateLoss();
            getChildFragmentManager().beginTransaction().remove(frg).commitAllowingStateLoss();
        }
    }

    @Override
    public void showLoading() {
        // getView is null before onCreateView or after the view is destroyed, and then the call is
        // a no-op.
        if(getView()!=null){
            if(getLoadViewId()!=0){
                getView().findViewById(getLoadViewId()).setVisibility(View.VISIBLE);
            }else {
                showDialogFragment(BaseFullLoadingFragment.class);
            }
        }
    }

    @Override
    public void dismissLoading() {
        if(getView()!=null){
            if(getLoadViewId()!=0){
                getView().findViewById(getLoadViewId()).setVisibility(View.GONE);
            }else {
                dismissDialogFragment(BaseFullLoadingFragment.class);
            }
        }
    }

    @Override
    public int getLoadViewId() {
        return 0;
    }

    private void applyFragmentTheme(boolean isOnCreateCall) {
        // Only an onCreate-style call runs applyTheme; passing false does nothing at all.
        if (isOnCreateCall) {
            applyTheme();
        }
    }

    protected void tryToApplyTheme(boolean isOnCreateCall) {
        if (isThemeEnable()) {
            applyFragmentTheme(isOnCreateCall);
        }
    }

    /**
     * 应用主题，默认为空实现，由各个子类具体实现
     */
    @Override
    public void applyTheme() {
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getActivity());
    }

    /**
     * 主题切换事件回调
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ThemeMessage msg) {
        // Only CHANGETHEME is handled, and it passes true so that applyFragmentTheme actually
        // calls applyTheme.
        switch (msg.type) {
            case CHANGETHEME:
                tryToApplyTheme(true);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so events can still arrive until this line.
        EventBus.getDefault().unregister(this);
    }
}
