/*
 * Callback contract through which a loader reports either loaded data or the kind of failure.
 */
package com.android.tiku.architect.dataloader.base;

public interface IBaseLoadHandler {
    void onDataBack(Object data);

    void onDataFail(DataFailType failType);
}
