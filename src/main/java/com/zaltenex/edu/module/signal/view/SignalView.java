/*
 * Shows a short weak-network toast when the signal level is Bad or VeryBad, and calls an empty
 * hide hook for any other level. setPresenter attaches this view to the presenter, which must
 * happen before destroy detaches it again.
 */
package com.zaltenex.edu.module.signal.view;

import android.content.Context;
import android.widget.Toast;

import com.zaltenex.edu.OrientationSetting;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.ghost.utils.ToastUtil;

public class SignalView implements SignalContract.View {
    private static final String TAG = "LC:SignalView";

    protected SignalContract.Presenter presenter;
    private Context context;

    public SignalView(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(SignalContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void showSignalLevel(SignalLevel signalLevel) {
        // Each Bad or VeryBad update toasts again, since nothing here records whether a toast was
        // already shown.
        if (signalLevel == SignalLevel.Bad) {
            showWeakNetworkToast();
        } else if (signalLevel == SignalLevel.VeryBad) {
            showWeakNetworkToast();
        } else {
            hideSignalHint();
        }
    }

    @Override
    public void destroy() {
        this.presenter.detachView();
    }

    // No signal hint is displayed, so there is nothing to hide.
    private void hideSignalHint() {
    }

    private void showWeakNetworkToast() {
        // The global muteToast flag suppresses the toast. The level is not remembered, so no toast
        // appears for it later.
        if (OrientationSetting.muteToast) {
            return;
        }
        ToastUtil.show(context, "您当前网络状态较差，请尝试切换网络", Toast.LENGTH_SHORT);
    }
}
