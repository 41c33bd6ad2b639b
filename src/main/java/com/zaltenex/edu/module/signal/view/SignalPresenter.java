/*
 * Relays signal-level changes from the event bus to the attached view. showVeryGoodSignal pushes
 * VeryGood directly, and both paths do nothing while no view is attached.
 */
package com.zaltenex.edu.module.signal.view;

import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class SignalPresenter extends EventPresenter implements SignalContract.Presenter {
    protected SignalContract.View view;

    @Override
    public void detachView() {
        this.view = null;
    }

    public void showVeryGoodSignal() {
        if (this.view != null) {
            view.showSignalLevel(SignalLevel.VeryGood);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * By EventBus's onEventMainThread convention, each OnSignalLevelChangedEvent arrives on the UI
     * thread and is forwarded unchanged.
     */
    public void onEventMainThread(OnSignalLevelChangedEvent onSignalLevelChangedEvent) {
        if (this.view != null) {
            view.showSignalLevel(onSignalLevelChangedEvent.getSignalLevel());
        }
    }

    @Override
    public void attachView(SignalContract.View view) {
        this.view = view;
    }
}
