/*
 * Every callback carries the URL, so one listener can follow several downloads at once.
 */
package com.zaltenex.liveclass.util;

/**
 * Progress and result of one download (SimpleDownloader).
 */
public interface IDownloadListener {
    void onProgress(String url, long downloadedBytes, long totalBytes);

    void onSuccess(String url, String localPath);

    void onFailure(String url, String errorMsg);
}
