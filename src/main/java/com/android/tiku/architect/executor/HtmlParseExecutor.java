/*
 * Parses HTML strings on a fixed pool of ten worker threads and hands each resulting element list
 * to its callback through one shared static Handler. create stores that Handler and lazily builds
 * the singleton that owns the pool, and init does the same with a main-looper Handler, so
 * callbacks then run on the UI thread. postTask wraps the string and callback in a ParseTask,
 * which parses off the UI thread and posts the result back. shutdown stops the pool and clears the
 * handler, pool and instance, so a later getInstance starts a new pool.
 */
package com.android.tiku.architect.executor;

import android.os.Handler;
import android.os.Looper;

import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.architect.utils.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtmlParseExecutor {
	private static HtmlParseExecutor mInstance;
	private static Handler mHandler;
	
	private ExecutorService mExecutorService;
    private final int DEFAULT_THREAD_NUM = 10;
	
	private HtmlParseExecutor(){
		mExecutorService = Executors.newFixedThreadPool(DEFAULT_THREAD_NUM);
	}
	
	public static void create(Handler handler){
		mHandler = handler;
		getInstance();
	}
	
	/**
	 * Sets up the pool with results delivered on the main thread.
	 */
	public static void init(){
		create(new Handler(Looper.getMainLooper()));
	}

	public static HtmlParseExecutor getInstance(){
		if (mInstance == null){
			mInstance = new HtmlParseExecutor();
		}
		
		return mInstance;
	}
	
	public void postTask(String html, ContentProxy.HtmlParserCallback callback){
		mExecutorService.submit(new ParseTask(html,callback));
	}
	
	/**
	 * ExecutorService.shutdown refuses new tasks but lets already submitted ones run.
	 */
	public void shutdown(){
		mExecutorService.shutdown();
		mHandler = null;
		mExecutorService = null;
		mInstance = null;
	}

	public void release(){
		shutdown();
	}
	
	
	
	private class ParseTask implements Runnable{
		private String html;
		private ContentProxy.HtmlParserCallback callback;
		
		public ParseTask(String html, ContentProxy.HtmlParserCallback callback){
			this.html = html;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Null or empty HTML produces no callback at all.
			if (!StringUtils.isEmpty(html)){
				final List<HtmlElementWrapper> result = ExerciseDataConverter.parseHtml(html);
				// The result is final so the posted Runnable can capture it; the callback runs on
				// the Handler's thread, not on the worker.
				mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onParseCompleted(result);
                    }
                });
			}
		}
		
	}

}
