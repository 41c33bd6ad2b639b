/*
 * Sends image loading, downloading and decoding through a single process-wide instance to the
 * IImageLoaderStrategy installed with setStrategy. Every public method first checks the strategy.
 * When none is set, it logs through CLog and either returns without touching the view or returns
 * null. The strategy therefore has to be set before the first call; a later setStrategy replaces
 * it for all subsequent calls.
 */
package com.zaltenex.edu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * 注意, 此类的图片加载/保存与显示, 只是代理给了具体的实现 {@link IImageLoaderStrategy}
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    /**
     * These values travel only in ImageLoaderOption.scaleType; how they are applied is up to the
     * strategy.
     */
    public enum BitmapOptions {
        fitCenter,centerCrop
    }

    /**
     * Each load method pairs a source with a target ImageView and the caller's options. This class
     * calls decodeBitmap nowhere; loadBitmap goes through downloadFileFromStrategy instead.
     */
    public interface IImageLoaderStrategy{
        void loadIntoViewFromContext(Context context, String imageUrl, ImageView imageView, ImageLoaderOption options);
        void loadResIntoViewFromContext(Context context, int resId, ImageView imageView, ImageLoaderOption options);
        void loadIntoViewFromActivity(Activity activity, String imageUrl, ImageView imageView, ImageLoaderOption options);
        void loadIntoViewFromFragment(android.app.Fragment fragment, String imageUrl, ImageView imageView, ImageLoaderOption options);
        void loadUrlIntoViewDirect(String imageUrl,ImageView imageView, ImageLoaderOption option);
        void loadIntoViewFromSupportFragment(androidx.fragment.app.Fragment fragment, String imageUrl, ImageView imageView, ImageLoaderOption options);


        @Nullable
        Bitmap decodeBitmap(Context context, String imageUrl, int width, int height);

        /**
         *  返回下载的文件
         */
        @Nullable
        File downloadFileFromStrategy(Context context, String imageUrl, int connectTimeoutMS, int readTimeoutMS);
    }

    private static ImageLoader instance;
    /**
     * Stays null until setStrategy is called, and every forwarding method guards against that.
     */
    private IImageLoaderStrategy strategy;

    public static ImageLoader getInstance(){
        // 双重检查的懒加载单例
        if(instance==null){
            synchronized (ImageLoader.class){
                if(instance==null){
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private ImageLoader(){}

    public void setStrategy(IImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Plain mutable holder; unset fields stay 0, false, 0f or null. This class passes the object,
     * or a null reference, to the strategy unchanged and never reads its fields.
     */
    public static class ImageLoaderOption {
        public int width;
        public int height;
        public int loadingResId;
        public int errorResId;
        public int placeholderResId;
        public boolean useCache;
        public float cornerRadius;
        public BitmapOptions scaleType;
    }

    /**
     * The only load entry point without a Context, Activity or Fragment; it maps to
     * loadUrlIntoViewDirect.
     */
    public void loadUrlIntoView(String imageUrl, ImageView imageView, ImageLoaderOption options){
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return;
        }
        strategy.loadUrlIntoViewDirect(imageUrl,imageView,options);
    }

    public void loadWithContext(Context context, String url, ImageView imageView, ImageLoaderOption options){
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return;
        }
        strategy.loadIntoViewFromContext(context,url,imageView,options);
    }
    public void loadWithActivity(Activity activity,String url, ImageView imageView, ImageLoaderOption options){
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return;
        }
        strategy.loadIntoViewFromActivity(activity,url,imageView,options);
    }
    public void loadWithFragment(Fragment fragment,String url, ImageView imageView, ImageLoaderOption options){
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return;
        }
        strategy.loadIntoViewFromFragment(fragment,url,imageView,options);
    }
    public void loadWithSupportFragment(androidx.fragment.app.Fragment fragment,String url, ImageView imageView, ImageLoaderOption options){
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return;
        }
        strategy.loadIntoViewFromSupportFragment(fragment,url,imageView,options);
    }

    public void loadResIntoView(Context context,int resId, ImageView imageView, ImageLoaderOption options){
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return;
        }
        strategy.loadResIntoViewFromContext(context,resId,imageView,options);
    }

    /**
     *  返回下载的文件, 未设置策略时返回 null
     */
    @Nullable
    public File downloadFile(Context context, String imageUrl, int connectTimeoutMS, int readTimeoutMS){
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return null;
        }

        // Both timeouts are passed through untouched, and a null result from the strategy is
        // returned as is.
        return strategy.downloadFileFromStrategy(context,imageUrl,connectTimeoutMS,readTimeoutMS);
    }

    /**
     *  返回解码的图片, 未设置策略时返回 null
     */
    @Nullable
    public Bitmap loadBitmap(Context context, String imageUrl, int connectTimeoutMS, int readTimeoutMS){
        // Downloads through the strategy, then decodes the whole file at full size with
        // BitmapFactory.decodeFile, which returns null if the file cannot be decoded. Any width or
        // height wanted must be applied by the caller afterwards.
        if(strategy == null){
            CLog.d(TAG,"ImageLoaderStrategy is null,you must call setStrategy first! ");
            return null;
        }
        File file = strategy.downloadFileFromStrategy(context,imageUrl,connectTimeoutMS,readTimeoutMS);
        if(file == null){
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }


}
