/*
 * Carries a load's outcome, data or a failure code, back to the caller together with its userData.
 */
package com.android.tiku.architect.dataloader.base;

/**
 * Result of a load in one call: status 0 with the response, or a DataFailType code with none.
 * userData is what the caller handed to the load, handed back.
 */
public interface OnDataResponseListener<T> {
    void onDataResponse(int status, T response, Object userData);
}
