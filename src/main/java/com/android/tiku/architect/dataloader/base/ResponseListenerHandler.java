/*
 * Turns IBaseLoadHandler's two callbacks into one OnDataResponseListener call. The caller's
 * userData is kept from construction so that it can be passed back with either outcome.
 */
package com.android.tiku.architect.dataloader.base;

/**
 * Hands a load's result to an OnDataResponseListener: data with status 0, a failure with its
 * DataFailType code.
 */
public class ResponseListenerHandler<T> implements IBaseLoadHandler {
    private final OnDataResponseListener<T> listener;
    private final Object userData;

    public ResponseListenerHandler(OnDataResponseListener<T> listener, Object userData) {
        this.listener = listener;
        this.userData = userData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataBack(Object data) {
        // Status 0 marks success. The cast is unchecked, so data of another type shows up only
        // where the listener uses it.
        listener.onDataResponse(0, (T) data, userData);
    }

    @Override
    public void onDataFail(DataFailType failType) {
        // A failure gives the listener the DataFailType code and a null response.
        listener.onDataResponse(failType.getCode(), null, userData);
    }
}
