/*
 * Downloads an upgrade APK over OkHttp into a freshly created file and reports each stage to one
 * DownloadListener. start() recreates the destination file, then enqueues a request built by
 * UpgradeRequest with this class's environment tag. DownloadCallback streams the body into the
 * file on OkHttp's callback thread, and byte counts come back through onProgressChanged. The
 * shared state field moves from idle to downloading, then to finished or failed. onStart and
 * onFailure2 are posted to the main-thread Handler, while onProgress and onFinish run on the
 * thread doing the write.
 */
package com.android.tiku.architect.net.download;

import android.os.Handler;
import android.util.Log;

import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * 下载任务
 */

public class Download implements ProgressChangeListener, IEnvironment {
    /**
     * Handler() with no arguments binds to the Looper of the thread that first loads this class,
     * so that thread must have a Looper, normally the main thread.
     */
    private static Handler mainHandler;
    private final int stateIdle = 0;
    private final int stateDownloading = 1;
    private final int stateFinished = 2;
    private final int stateFailed = 3;
    int state = stateIdle;/*记录当前下载状态:0=idle1=downloading2=finished3=failed*/
    private OkHttpClient httpClient;
    private UpgradeRequest request;
    private String version;
    private String downloadUrl;
    DownloadListener listener;
    private File destFile;
    private DownloadCallback callback;

    static {
        mainHandler = new Handler();
    }

    public Download(String version, String downloadUrl) {
        this.downloadUrl = downloadUrl;
        this.version = version;
        // The client is built with this instance, which is also the ProgressChangeListener that
        // receives byte counts.
        httpClient = HttpUtils.createDownloadClient(this);
        request = new UpgradeRequest(this.downloadUrl);
        callback = new DownloadCallback();
    }


    /**
     * destFile must be recreated empty before anything is queued; if external storage is
     * unwritable or creation fails, the listener gets CreateDestFileFailure and no request is
     * made.
     */
    public void start() {
        destFile = createDestFile();
        if (destFile != null && destFile.exists()) {
            if (StringUtils.isNullOrEmpty(downloadUrl)
                    || StringUtils.isNullOrEmpty(version)) {
                if (listener != null) {
                    throw new IllegalArgumentException("download url or version info is null");
                }
            } else {
                enqueueDownload();
            }
        } else {
            if (listener != null) {
                listener.onFailure2(DownloadFailure.CreateDestFileFailure);
            }
        }
    }

    /**
     * Asynchronous: returns at once, and the outcome arrives later on DownloadCallback.
     */
    public void enqueueDownload() {
        httpClient.newCall(request.buildRequest(getEnvironmentTag())).enqueue(callback);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return state == stateDownloading;
    }

    /**
     * Deletes any earlier file of the same name so every download starts from zero bytes; returns
     * null when getApkFile gives null, when createNewFile returns false, or when it throws.
     */
    private File createDestFile() {
        File dest = null;
        File destFile = DownloadFileHelper.getApkFile(version);
        if (destFile != null) {
            if (destFile.exists()) {
                destFile.delete();
            }
            try {
                if (destFile.createNewFile()) {
                    dest = destFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dest;
    }

    @Override
    public void onProgressChanged(long browser, long total, boolean finished) {
        if (listener != null) {
            if (state == stateDownloading) {
                listener.onProgress(browser, total);
                if (finished)
                    state = stateFinished;
            }
            // Checked separately so the finish is reported in the same call that set it.
            if (state == stateFinished) {
                Log.e("Download", "DOWNLOAD_STATUS_FINISH");
                listener.onFinish(destFile);
            }
        }
    }

    @Override
    public String getEnvironmentTag() {
        return "appUpgrade";
    }


    public interface DownloadListener {
        void onStart();

        void onProgress(long browser, long total);

        void onFailure2(DownloadFailure reason);

        void onFinish(File dest);
    }


    /**
     * toString example: OpenDownloadUrlFailure renders as "download failure , error code is 2 ,
     * because open download url failure"; the one-argument constructor leaves the code at 0.
     */
    public enum DownloadFailure {
        CreateDestFileFailure("create dest file failure", 1),
        OpenDownloadUrlFailure("open download url failure", 2),
        ResponseBodyIsNull("response body is null", 3),
        CretFileMd5Error("安装文件校验失败", 4);
        private String description;
        private int errorCode;

        DownloadFailure(String description) {
            this.description = description;
        }

        DownloadFailure(String description, int errorCode) {
            this(description);
            this.errorCode = errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public String toString() {
            return "download failure , error code is " + errorCode + " , because " + description;
        }
    }


    class DownloadCallback implements Callback {

        private DownloadCallback() {
        }

        @Override
        public void onFailure(Call call, IOException e) {
            final DownloadFailure failure = DownloadFailure.OpenDownloadUrlFailure;
            failure.setErrorCode(3);
            // Posted so listeners receive the failure on the main thread; HTTP errors and write
            // errors from onResponse also come through here.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Download.this.listener != null) {
                        Download.this.listener.onFailure2(failure);
                    }

                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            ResponseBody body = response.body();
            // A non-2xx status closes the body, marks the download failed and is reported the same
            // way as a connection failure.
            if (!response.isSuccessful()) {
                if (body != null) body.close();
                state = stateFailed;
                onFailure(call, new IOException("unexpected code " + response.code()));
                return;
            }
            if (body != null && body.contentLength() == 0) {
                /*空响应体不做特殊处理*/
            }
            BufferedSink sink = null;

            try {
                if (!Download.this.destFile.canWrite())
                    Download.this.destFile.setWritable(true);
                sink = Okio.buffer(Okio.sink(Download.this.destFile));
                // Set before writing so the progress callbacks triggered by writeAll are accepted.
                state = stateDownloading;
                if (Download.this.listener != null)
                    mainHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            Download.this.listener.onStart();
                        }
                    });
                // Pulls the whole body through the progress-reporting source; each read calls
                // onProgressChanged.
                sink.writeAll(body.source());
                sink.flush();
                sink.close();

            } catch (IOException e) {
                e.printStackTrace();
                state = stateFailed;
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException ioExp) {
                        ioExp.printStackTrace();
                    }
                }
                onFailure(call, e);
            } finally {
                // Runs on every path, so the body is released after success and after a write
                // error.
                if (body != null) body.close();
            }

        }
    }


}
