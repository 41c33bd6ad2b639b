/*
 * Progress callback of a download, called as the body is read.
 */
package com.android.tiku.architect.net.download;

/**
 * Told how much of a download has been read: bytes read so far, the whole length and whether the
 * body has ended.
 */
public interface ProgressChangeListener {
    void onProgressChanged(long bytesRead, long contentLength, boolean finished);
}
