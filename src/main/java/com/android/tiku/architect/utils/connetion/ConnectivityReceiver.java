/*
 * Singleton receiver that holds one NetState. On each broadcast it moves the current state into
 * previous, reads the new type and state, and pushes that same object to the observers of its
 * ConnectivityObservable. The constructor seeds both current and previous with the state at
 * creation.
 */
package com.android.tiku.architect.utils.connetion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.tiku.architect.common.base.BaseApplication;

public class ConnectivityReceiver extends BroadcastReceiver {
    private static ConnectivityReceiver instance;

    private ConnectivityObservable observable = new ConnectivityObservable();

    /**
     * The same instance is changed and sent on every broadcast, so an observer that keeps it sees
     * later values.
     */
    private NetState state = new NetState();

    private ConnectivityReceiver() {
        NetUtils.State current = NetUtils.getNetState(BaseApplication.getContext());
        state.currentState = current;
        state.previousState = current;
        state.netType = NetUtils.detectNetType(BaseApplication.getContext());
    }


    public static ConnectivityReceiver getInstance() {
        if (instance == null) {
            instance = new ConnectivityReceiver();
        }
        return instance;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        state.previousState = state.currentState;
        state.netType = NetUtils.getNetType(context);
        state.currentState = NetUtils.getNetState(context);
        // notifyObservers only notifies while the changed flag is set, and it clears the flag, so
        // this call must come first.
        observable.setChanged();
        observable.notifyObservers(state);
    }

    public ReBuildObservable<NetState> getObservable() {
        return observable;
    }

    public class NetState {
        public NetUtils.State currentState;

        public NetUtils.State previousState;

        public NetUtils.Type netType;
    }
}
