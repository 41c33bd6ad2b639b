/*
 * Receives the observable that fired and the value passed to its notifyObservers.
 */
package com.android.tiku.architect.utils.connetion;

public interface ReBuildObserver<T> {
    void onUpdate(ReBuildObservable observable, T state);
}
