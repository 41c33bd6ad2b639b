/*
 * Base for dialogs shown as fragments. onCreateDialog builds a Dialog on the activity's alert
 * dialog theme and applies setupDialog before the layout from getLayoutId is set. It then fills in
 * the title and, when the layout has tv_loading_msg, the loading text. Finally it calls
 * onDialogReady for subclass work.
 */
package com.android.tiku.architect.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayoutId();

    /** 此方法一般不需要复写 **/
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getThemeResId());
        setupDialog(dialog);
        dialog.setContentView(getLayoutId());
        dialog.setTitle(getDialogTitle());
        TextView infomationView = (TextView)dialog.findViewById(R.id.tv_loading_msg);
        if (infomationView != null) {
            infomationView.setText(getLoadingText());
        }
        onDialogReady(dialog);
        return dialog;
    }

    /**
     * dialog内容创建完毕，自动回调
     * 可在此方法中创建控件或执行其他内容
     */
    protected void onDialogReady(Dialog dialog){
    }

    protected int getThemeResId(){
        TypedValue outValue = new TypedValue();
        // Resolves the alertDialogTheme attribute through the host activity's theme, following
        // references, and returns the style it points to.
        getActivity().getTheme().resolveAttribute(android.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    protected String getDialogTitle(){
        return "";
    }


    protected String getLoadingText() {
        return "";
    }

    protected void setupDialog(Dialog dialog) {
        // Back-press cancelling follows the fragment's isCancelable flag, while touches outside
        // never close the dialog.
        dialog.setCancelable(isCancelable());
        dialog.setCanceledOnTouchOutside(false);
    }

}
