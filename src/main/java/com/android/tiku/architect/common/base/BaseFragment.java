/*
 * Common base for the app's fragments. Each instance registers on the default EventBus to receive
 * theme change messages. Loading is shown either through an inline view or through a
 * BaseFullLoadingFragment dialog in the child fragment manager. On destroy, the fragment cancels
 * its tagged HTTP requests and unregisters from the bus. The register in onCreate and the
 * unregister in onDestroy must stay paired, or a destroyed fragment would keep receiving messages.
 */
package com.android.tiku.architect.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment
        extends Fragment
        implements IEnvironment,IThemable {

    protected Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without arguments.
        arguments = getArguments();
        EventBus.getDefault().register(this);
    }

    protected BaseActivity getBaseActivity(){
        return (BaseActivity)getActivity();
    }

    public BaseDialogFragment showDialog(Class<? extends BaseDialogFragment> clz) {
        // Dialogs live in this fragment's child manager under the class's simple name, so there is
        // at most one per class. Unlike BaseActivity, no loading flag is kept.
        BaseDialogFragment dialogFragment = (BaseDialogFragment)getChildFragmentManager().findFragmentByTag(clz.getSimpleName());
        try {
            if (dialogFragment == null) {
                dialogFragment = clz.newInstance();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(dialogFragment, clz.getSimpleName());
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
        } catch (java.lang.InstantiationException e1) {
            dialogFragment = null;
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            dialogFragment = null;
            e1.printStackTrace();
        }

        return dialogFragment;
    }

    public void hideDialog(Class<? extends BaseDialogFragment> clz) {
        BaseDialogFragment dialogFragment = (BaseDialogFragment)getChildFragmentManager().findFragmentByTag(clz.getSimpleName());
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            getChildFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Always uses BaseFullLoadingFragment when getLoadingViewId is 0; if no view has been created
     * yet, nothing is shown.
     */
    public void showLoading(){
        if(getView()!=null){
            if(getLoadingViewId()!=0){
                getView().findViewById(getLoadingViewId()).setVisibility(View.VISIBLE);
            }else{
                //add loading dialog
                showDialog(BaseFullLoadingFragment.class);
            }
        }
    }

    public void hideLoading(){
        if(getView()!=null){
            if(getLoadingViewId()!=0){
                getView().findViewById(getLoadingViewId()).setVisibility(View.GONE);
            }else{
                hideDialog(BaseFullLoadingFragment.class);
            }
        }
    }

    /**
     * @return 0代表不设置此控件
     */
    public int getLoadingViewId(){
        return 0;
    }

    private void applyThemeIfNeeded(boolean needApply) {
        if (needApply) {
            applyTheme();
        }
    }

    /**
     * ignoreDecor is passed on as needApply, so applyTheme runs only when it is true; theme events
     * always pass true.
     */
    protected void refreshTheme(final boolean ignoreDecor) {
        if (isThemeEnable()) {
            applyThemeIfNeeded(ignoreDecor);
        }
    }

    @Override
    public void applyTheme() {

    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemable(getActivity());
    }

    /**
     * Called by EventBus on the main thread for each posted ThemeMessage; types other than
     * CHANGETHEME are ignored.
     */
    public void onEventMainThread(ThemeMessage message) {
        switch (message.type) {
            case CHANGETHEME:
                refreshTheme(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels, on the shared client, the requests built with this fragment's tag.
        HttpUtils.cancelRequests(HttpUtils.getClient(), getEnvironmentTag());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getEnvironmentTag() {
        // The bare simple class name with no per-instance suffix, so every live instance of one
        // fragment class shares a tag, and destroying one cancels the others' requests too.
        return this.getClass().getSimpleName();
    }

}
