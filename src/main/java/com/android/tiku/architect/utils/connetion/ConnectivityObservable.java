/*
 * Observable whose notifications carry a ConnectivityReceiver.NetState.
 */
package com.android.tiku.architect.utils.connetion;

public class ConnectivityObservable extends ReBuildObservable<ConnectivityReceiver.NetState> {
}
