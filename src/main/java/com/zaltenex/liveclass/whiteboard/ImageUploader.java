/*
 * Uploads image files one at a time as multipart HTTP posts and reports each result to the
 * listener given with that file. upload starts a task at once when none is running; otherwise it
 * queues the path and listener in two parallel lists. When a task finishes on the main thread, it
 * notifies its listener and calls uploadNext, which starts the next queued item or clears the
 * running task. Each request carries the presenter, channel and subchannel ids fixed at
 * construction.
 */
package com.zaltenex.liveclass.whiteboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zaltenex.liveclass.util.FileUtils;
import com.zaltenex.liveclass.util.HashUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片上传器
 * <p>
 * 以队列方式，顺序逐个上传。
 */
public class ImageUploader {

    public interface Listener {

        void onUploadSuccess(String filePath, String url);

        void onUploadFailed(String filePath, String tip);
    }

    private UploadTask task;
    /**
     * Parallel to pendingListeners: index i in each list belongs to the same upload, so both are
     * added and removed together.
     */
    private List<String> pendingPaths = new LinkedList<>();
    private List<Listener> pendingListeners = new LinkedList<>();
    private long presenterId;
    private long channelId;
    private long subchannelId;

    public ImageUploader(long presenterId, long channelId, long subChannelId) {
        this.presenterId = presenterId;
        this.channelId = channelId;
        this.subchannelId = subChannelId;
    }

    public synchronized void upload(String filePath, Listener listener) {
        // A path with no name and extension is dropped without calling the listener.
        if (FileUtils.getNameAndExtension(filePath) == null){
            return;
        }

        // A path already waiting in the queue is ignored, and its new listener is never called.
        // The path now uploading is not in this list, so it can be queued again.
        for (String it : pendingPaths) {
            if (it.compareTo(filePath) == 0) {
                return;
            }
        }

        // task is non-null while an upload runs, which decides between starting now and queueing.
        if (task == null) {
            task = new UploadTask(this, presenterId, channelId, subchannelId, filePath, listener);
            task.execute();
        } else {
            pendingPaths.add(filePath);
            pendingListeners.add(listener);
        }
    }

    /**
     * Called from onPostExecute after the listener has been told. It shares upload's lock, so the
     * queue and the task field change together.
     */
    private synchronized void uploadNext() {
        // 处理下个项目任务
        if (pendingPaths.size() > 0) {
            String filePath = pendingPaths.remove(0);
            Listener listener = pendingListeners.remove(0);
            task = new UploadTask(this, presenterId, channelId, subchannelId, filePath, listener);
            task.execute();
        } else {
            task = null;
        }
    }

    private static class UploadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Weak link back to the uploader; if it has been collected, the queue stops after this
         * task.
         */
        private WeakReference<ImageUploader> uploaderRef;
        private long presenterId;
        private long channelId;
        private long subchannelId;
        private String filePath;
        /**
         * Set only by a successful reply in the background step, then read in handleResult on the
         * main thread to choose success or failure.
         */
        private String uploadedUrl;
        private Listener listener;

        public UploadTask(ImageUploader uploader,
                          long presenterId, long channelId, long subchannelId,
                          String filePath, Listener listener) {
            this.uploaderRef = new WeakReference<>(uploader);
            this.presenterId = presenterId;
            this.channelId = channelId;
            this.subchannelId = subchannelId;
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void[] objects) {
            upload(objects);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            handleResult(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void[] values) {
            handleProgress(values);
        }

        protected void handleProgress(Void... values) {

        }

        protected void handleResult(Void aVoid) {
            // An empty or null URL covers every failure path: a missing hash, a bad name, a thrown
            // send, a null reply, or a reply without slide_path=.
            if (!TextUtils.isEmpty(uploadedUrl)) {
                listener.onUploadSuccess(filePath, uploadedUrl);
            } else {
                listener.onUploadFailed(filePath, "上传失败");
            }

            ImageUploader uploader = uploaderRef.get();
            if (uploader != null) {
                uploader.uploadNext();
            }
        }

        protected Void upload(Void... params) {
            // Any early return leaves uploadedUrl unset, which handleResult reports as a failure.
            String md5 = HashUtils.getFileMd5(filePath);
            if (TextUtils.isEmpty(md5)) {
                return null;
            }

            String[] pair_name_ext = FileUtils.getNameAndExtension(filePath);
            if (pair_name_ext == null) {
                return null;
            }

            List<String[]> params_list = new ArrayList();
            String[] pair_channel = new String[]{"channel_id", "" + channelId};
            String[] pair_subchannel = new String[]{"subchannel_id", "" + subchannelId};
            String[] pair_md5 = new String[]{"md5", "" + md5};
            String[] pair_presenter = new String[]{"presenter_id", "" + presenterId};
            // Joins the presenter id and the current time in milliseconds; for example, presenter
            // 42 at time 1000 gives 42_1000.
            String[] pair_session = new String[]{"session_id", "" + presenterId + "_" + System.currentTimeMillis()};
            params_list.add(pair_channel);
            params_list.add(pair_subchannel);
            params_list.add(pair_md5);
            params_list.add(pair_presenter);
            params_list.add(pair_session);
            List<String[]> thumbnails = new ArrayList<>();
            // The file part passes the name and extension split by FileUtils, together with the
            // local path.
            String[] pair_thumnail = new String[]{"whiteboard", pair_name_ext[0], pair_name_ext[1], filePath};
            thumbnails.add(pair_thumnail);
            HttpMultipartRequest request =
                    new HttpMultipartRequest("https://upload.example/whiteboard/servlet/whiteboard/SlideUpload", params_list, thumbnails);
            byte[] ret = null;
            try {
                ret = request.send();
            } catch (Exception e) {
                // The exception is only printed, leaving ret null so the upload counts as failed.
                e.printStackTrace();
            }

            if (ret != null) {
                // Decoded with the platform default charset.
                String json = new String(ret);
                Log.d("UPLOADER", "image upload ret " + json);
                if (json.indexOf("slide_path=") >= 0) {
                    // Every slide_path= is removed, so slide_path=/a.png becomes /a.png. Any other
                    // text in the body stays in the URL.
                    uploadedUrl = json.replace("slide_path=", "");
                }
            } else {
                Log.d("UPLOADER", "upload fail " + filePath);
            }

            return null;
        }
    }

}
