package com.zaltenex.whiteboard;

import com.zaltenex.liveclass.util.IDownloadListener;

/**
 * Stand-in for the whiteboard engine's downloader hook (com.zaltenex.whiteboard): the app supplies it
 * to fetch the board's resources.
 */
public interface IDownloader {
    void download(String url, IDownloadListener listener);

    void cancel(String url);
}
