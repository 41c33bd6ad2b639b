/*
 * Downloads a URL into a fixed directory on a background AsyncTask, naming the local file after
 * the URL's last path segment and reporting progress, success or failure to a listener. A file
 * already present under that name is reported as success without any network access. Each attempt
 * streams into a "__temp" sibling and renames it to the final name once the streams are closed. A
 * failed attempt schedules a fresh task until the third attempt, after which the listener gets
 * onFailure.
 */
package com.zaltenex.liveclass.util;

import android.os.AsyncTask;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.whiteboard.IDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDownloader implements IDownloader {

    private String saveDir = null;

    /**
     * Creates the save directory and any missing parents up front so that later downloads can open
     * files inside it.
     */
    public SimpleDownloader(String saveDir) {
        this.saveDir = saveDir;
        File file = new File(this.saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Any query string stays in the file name, and two URLs ending in the same segment map to the
     * same local file.
     */
    private String getLocalPath(String url) {
        String filename = url.substring(url.lastIndexOf("/") + 1);
        return this.saveDir + File.separator + filename;
    }

    @Override
    public void cancel(String url) {
    }

    @Override
    public void download(String url, IDownloadListener listener) {
        String localPath = getLocalPath(url);
        // Existence alone counts as complete; partial data is written only to the temp path, so a
        // file at the final path is created by the rename after a completed transfer.
        if (new File(localPath).exists()) {
            listener.onSuccess(url, localPath);
        } else {
            new DownloadTask(url, localPath, listener).execute();
        }
    }

    private static class DownloadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts at 1 for the first attempt and is carried into each retry task.
         */
        private int retryCount; // max 3

        private String url;
        private String savePath;
        private String tempPath;

        private IDownloadListener listener;

        /**
         * Written on the background thread and read by the callbacks that AsyncTask runs on the
         * main thread.
         */
        private long downloadedBytes = 0;
        private long totalBytes = 0;
        /**
         * Stays true unless an IOException is caught, and decides between onSuccess and a retry.
         */
        private boolean success = true;
        private String errorMsg = "";

        public DownloadTask(String url, String savePath,
                            IDownloadListener listener) {
            this(1, url, savePath, listener);
        }

        public DownloadTask(int retryCount, String url, String savePath,
                            IDownloadListener listener) {
            super();
            this.retryCount = retryCount;
            this.url = url;
            this.savePath = savePath;
            // A separate path keeps an interrupted transfer from leaving a partial file at
            // savePath, which download() would treat as finished.
            this.tempPath = savePath + "__temp";
            this.listener = listener;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Runs on the main thread once for each publishProgress call.
            listener.onProgress(url, downloadedBytes, totalBytes);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (success) {
                listener.onSuccess(url, savePath);
            } else {
                CLog.w("LC:SimpleDownloader", "download fail, url:" + url +", count: " + retryCount);
                // With retryCount starting at 1, attempts 1 and 2 each spawn a new task with the
                // count raised by one, and attempt 3 reports failure, so at most three attempts
                // are made.
                if (retryCount >= 3) {
                    listener.onFailure(url, this.errorMsg);
                } else {
                    new DownloadTask(retryCount+1, url, savePath, listener).execute();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                URL downloadFile = new URL(url);
                urlConnection = (HttpURLConnection) downloadFile
                        .openConnection();
                // getContentLength returns -1 when the length is unknown or does not fit in an
                // int, and listeners receive that -1 as the total.
                totalBytes = urlConnection.getContentLength();

                in = new BufferedInputStream(urlConnection.getInputStream());
                FileOutputStream fos = new FileOutputStream(tempPath);
                out = new BufferedOutputStream(fos, 1024);

                byte[] data = new byte[1024];
                int n;
                downloadedBytes = 0;
                // Each chunk is written, counted and published, so the listener gets one progress
                // call per read until read returns -1.
                while ((n = in.read(data, 0, 1024)) >= 0) {
                    out.write(data, 0, n);
                    downloadedBytes += n;
                    publishProgress();
                }

                // close the streams before moving the finished file into place
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                File tempFile = new File(tempPath);
                tempFile.renameTo(new File(savePath));
            } catch (IOException e) {
                e.printStackTrace();

                success = false;
            } finally {
                // Closes the streams on the error path, where the close calls inside the try block
                // were skipped.
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

}
