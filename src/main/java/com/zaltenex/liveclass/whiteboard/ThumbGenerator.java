/*
 * Fetches thumbnail images from the whiteboard service, stores them as PNG files in a cache folder
 * and reads them back on request. requestThumbs compares each frame's update time with the last
 * one it requested, and asks the service for a new image only when that time has grown. The reply
 * comes through WrappedFrameImageListener, which turns the raw pixels into a Bitmap, saves it,
 * then tells the caller's Listener. The cache folder is emptied on construction, matching the
 * empty update-time map, so no older file is taken as current.
 */
package com.zaltenex.liveclass.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.whiteboard.WhiteboardService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbGenerator {
    interface Listener {
        void onThumbLoaded(String frameId, Bitmap thumb);
    }

    private WhiteboardService service;
    /**
     * Last update time requested per frame ID; a frame missing from the map counts as 0.
     */
    private Map<String, Integer> updateTimes = new HashMap<>();
    private String cacheDir;

    public ThumbGenerator(Context context, WhiteboardService service) {
        this.service = service;

        // set file cache directory
        File externalCache = context.getExternalCacheDir();
        File baseCacheDir = (externalCache == null ? context.getCacheDir() : externalCache);
        String thumbDir = baseCacheDir.getAbsolutePath() + "/whiteboard/thumb";
        cacheDir = thumbDir;

        File file = new File(thumbDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                CLog.d("LC:ThumbGenerator", "cant't create cache dir");
            }
        }

        // clear old cache
        purgeCache();
    }

    /**
     * Afterwards requestThumbs cannot be used because the service reference is gone; getThumb
     * still reads from disk.
     */
    public void release() {
        this.service = null;
    }

    public void requestThumbs(List<String> frames, int width, int height, Listener listener) {
        // Read by index, so the service must return one time per entry in frames, in the same
        // order.
        List<Integer> times = service.getFrameUpdateTimes(frames);

        for (int index = 0; index < frames.size(); ++index) {
            String frameId = frames.get(index);

            int prevTime = updateTimes.containsKey(frameId) ? updateTimes.get(frameId) : 0;
            int newTime = times.get(index);

            // Example: a frame first reported with time 5 has prevTime 0, so it is requested and 5
            // is stored; a later poll still reporting 5 sends nothing. A time of 0 or less is
            // never requested. The time is stored before the reply arrives, so a reply that never
            // comes is not asked for again until the time grows.
            if (prevTime < newTime) {
                updateTimes.put(frameId, newTime);

                service.getFrameImageData(frameId, width, height,
                        new WrappedFrameImageListener(this, listener));
            }
        }
    }

    public Bitmap getThumb(String frameId) {
        return loadThumb(frameId);
    }

    private void saveThumb(String frameId, Bitmap thumb) {
        try {
            File fp = thumbFile(frameId);
            if (fp == null) {
                return;
            }
            if (!fp.exists()) {
                fp.createNewFile();
            }

            // On any IOException the trace is printed and the thumbnail is simply not cached.
            FileOutputStream stream = new FileOutputStream(fp);
            thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap loadThumb(String frameId) {
        Bitmap thumb = null;

        try {
            File fp = thumbFile(frameId);
            if (fp != null && fp.exists()) {
                thumb = BitmapFactory.decodeFile(fp.getPath());
            }
        } catch (Exception e) {
        }

        return thumb;
    }

    /**
     * Resolves the canonical path and returns null when it does not lie inside the cache folder,
     * for example for an ID containing "../", so such IDs are neither read nor written.
     */
    private File thumbFile(String frameId) throws IOException {
        File base = new File(cacheDir).getCanonicalFile();
        File fp = new File(base, frameId + ".thumb_cache").getCanonicalFile();
        if (!fp.getPath().startsWith(base.getPath() + File.separator)) {
            return null;
        }
        return fp;
    }

    private void purgeCache() {
        File file = new File(cacheDir);

        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                // Deletes only plain files whose names contain the cache suffix; subfolders and
                // other files stay.
                if (f.isFile() && f.getName().indexOf(".thumb_cache") >= 0) {
                    f.delete();
                }
            }
        }
    }

    private static class WrappedFrameImageListener implements WhiteboardService.FrameImageListener {
        private WeakReference<ThumbGenerator> generatorRef;
        private WeakReference<Listener> listenerRef;

        public WrappedFrameImageListener(ThumbGenerator generator, Listener listener) {
            generatorRef = new WeakReference<>(generator);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onFrameImage(byte[] frameIdRaw, int width, int height, byte[] image) {
            ThumbGenerator generator = generatorRef.get();
            Listener listener = listenerRef.get();

            if (generator != null && listener != null) {
                // Reads the bytes as big-endian 32-bit ARGB ints, one per pixel: a 3 by 2 image
                // needs 6 ints, that is 24 bytes. RGB_565 keeps no alpha channel.
                ByteBuffer bb = ByteBuffer.wrap(image);
                int[] pixels = new int[width * height];
                bb.asIntBuffer().get(pixels);

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                String frameId = new String(frameIdRaw, Charset.forName("UTF-8"));
                generator.saveThumb(frameId, bitmap);
                listener.onThumbLoaded(frameId, bitmap);
            }
        }
    }
}
