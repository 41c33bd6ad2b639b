/*
 * Turns untyped load callbacks into typed ones: the data is cast to T and passed to onSuccess, and
 * a fail type is reduced to its integer code for onFailure.
 */
package com.android.tiku.architect.net.request.base;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;

/**
 * A load handler that takes its result typed: onSuccess with the data, onFailure with the
 * DataFailType code.
 */
public abstract class NetworkRequestCallBack<T> implements IBaseLoadHandler {

    public abstract void onSuccess(T result);

    public abstract void onFailure(int failType);

    @Override
    @SuppressWarnings("unchecked")
    public void onDataBack(Object data) {
        // The cast is unchecked, so data of the wrong type is not caught here; it fails with
        // ClassCastException inside a subclass's onSuccess.
        onSuccess((T) data);
    }

    @Override
    public void onDataFail(DataFailType failType) {
        onFailure(failType.getCode());
    }
}
