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
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        arguments = j();
        EventBus.a().a(this);
    }

    protected BaseActivity getBaseActivity(){
        return (BaseActivity)l();
    }

    public BaseDialogFragment showDialog(Class<? extends BaseDialogFragment> clz) {
        BaseDialogFragment dialogFragment = (BaseDialogFragment)o().a(clz.getSimpleName());
        try {
            if (dialogFragment == null) {
                dialogFragment = clz.newInstance();
                FragmentTransaction transaction = o().a();
                transaction.a(dialogFragment, clz.getSimpleName());
                transaction.c();
                o().b();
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
        BaseDialogFragment dialogFragment = (BaseDialogFragment)o().a(clz.getSimpleName());
        if (dialogFragment != null) {
            dialogFragment.a();
            o().a().a(dialogFragment).c();
        }
    }

    public void showLoading(){
        if(r()!=null){
            if(getLoadingViewId()!=0){
                r().findViewById(getLoadingViewId()).setVisibility(View.VISIBLE);
            }else{
                //add loading dialog
                showDialog(BaseFullLoadingFragment.class);
            }
        }
    }

    public void hideLoading(){
        if(r()!=null){
            if(getLoadingViewId()!=0){
                r().findViewById(getLoadingViewId()).setVisibility(View.GONE);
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
        return ThemeUtils.isThemable(l());
    }

    public void onEventMainThread(ThemeMessage message) {
        switch (message.type) {
            case CHANGETHEME:
                refreshTheme(true);
                break;
        }
    }

    @Override
    public void u() {
        super.u();
        HttpUtils.cancelRequests(HttpUtils.getClient(), getEnvironmentTag());
        EventBus.a().b(this);
    }

    @Override
    public String getEnvironmentTag() {
        return this.getClass().getSimpleName();
    }

}
