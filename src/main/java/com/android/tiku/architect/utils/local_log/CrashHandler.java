/*
 * Installs itself as the process-wide default uncaught exception handler and turns each crash into
 * a report that is saved to a file and handed to the listener. On a crash it logs the throwable,
 * collects device info and the stack traces into reportParams, writes them to reportFilePath, and
 * passes that file to the listener. It then shows an optional toast, waits for onFeedbackResult,
 * chains to the previously installed handler, hands the collected text to onCrash and kills the
 * process. init must run before any crash so that the context, path and listener are set.
 */
package com.android.tiku.architect.utils.local_log;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.tiku.architect.utils.DeviceUtils;
import com.android.tiku.architect.utils.MemUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * 异常处理,解决crash后，SDK将crash消息上传到服务器，SDK负责上传
 *
 */

public class CrashHandler implements FeedbackController.OnFeedbackListener, Thread.UncaughtExceptionHandler {

	private OnCrashListener listener;

	String toastMessage;

	Context context;

	private String reportFilePath;

	/**
	 * Volatile so that the crashing thread, which polls it in uncaughtException, sees a write made
	 * by whichever thread calls onFeedbackResult.
	 */
	private volatile boolean feedbackDone = false;

	/**
	 * Set only when sendPendingReport actually handed a file to the listener; without it the wait
	 * loop is skipped entirely.
	 */
	private volatile boolean feedbackPending = false;

	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Accumulates keys across calls; its toString form ({KEY=value, ...}) is both the file content
	 * and the onCrash text.
	 */
	private Properties reportParams = new Properties();

	public interface OnCrashListener {
		void onCrash(String content);
		void onCrashFile(String path, CrashHandler handler);
	}

	/** CrashHandler实例 */
	private static CrashHandler instance;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 */
	public void init(String filePath, String msg, Context context, OnCrashListener plistener) {
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.reportFilePath = filePath;
		this.toastMessage = msg;
		this.listener = plistener;
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e("CrashHandler","",e);
		try {
			LocalLog.logException(this,"Thread="+thread,e);
			// handleException returns true on every path shown, so the else branch is the one that
			// runs; the first branch is reached only if it returned false.
			if (!handleException(e) && previousHandler != null) {
				// 如果自定义的没有处理则让系统默认的异常处理器来处理
				previousHandler.uncaughtException(thread, e);
			} else {
				if (!TextUtils.isEmpty(toastMessage)) {
					// A Toast needs a Looper on its thread, so a new thread prepares one and loops
					// to keep the toast alive while this thread waits.
					new Thread() {
						public void run() {
							Looper.prepare();
							Toast.makeText(context, toastMessage,
									Toast.LENGTH_SHORT).show();
							Looper.loop();
						}
					}.start();
				}
				// 等待发送完毕再关闭
				try{
					// This loop waits only when a report was handed to the listener, and ends once
					// onFeedbackResult sets feedbackDone or after 30 seconds.
					int waited = 0;
					while(feedbackPending && !feedbackDone && waited++ < 30){
						Thread.sleep(1000);
					}
				} catch (InterruptedException ex) {
					Log.e("CrashHandler", "Error : ", ex);
				}
				// Called only after the wait so that the upload gets its chance to finish before
				// the previous handler runs.
				previousHandler.uncaughtException(thread, e);
				if (reportParams != null) {
					if (listener != null) {
						listener.onCrash(reportParams.toString());
					}
				}
				LocalLog.logError(this,"Process was kill!");
				// Killing the process and exiting ends the app even when the previous handler
				// returns normally.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		} catch (Exception e1) {

		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		// Order matters: the file gets device info and the stack trace, the file is then sent, and
		// memory info is added afterwards, so it appears only in the onCrash text.
		DeviceUtils.collectInfo(reportParams, context);
		saveReport(ex);
		sendPendingReport();
		reportParams.put("MEMORY_INFO", MemUtils.getMemoryUsage(context) + ", " + MemUtils.getMemoryClassInfo(context));
		return true;
	}

	private void saveReport(Throwable e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// Prints the main trace, then prints each cause in the chain again on its own.
		e.printStackTrace(printWriter);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = stringWriter.toString();
		printWriter.close();
		reportParams.put("STACK_TRACE", result);
		try {
			File file = new File(getReportFilePath());
			// Deleting first leaves the file holding only this crash.
			FileUtils.deleteQuietly(file);
			FileUtils.writeStringToFile(file, reportParams.toString());
		} catch (Exception e2) {
			Log.e("CrashHandler", "an error occured while writing report file...", e2);
		}
	}

	private String getReportFilePath() {
		return reportFilePath;
	}

	/**
	 * Gives the path and this handler to onCrashFile only when the file exists and a listener is
	 * set. It also marks the upload as pending so that uncaughtException waits for it.
	 */
	public void sendPendingReport() {
		File file = new File(getReportFilePath());
		if (file.exists() && this.listener != null) {
			feedbackPending = true;
			this.listener.onCrashFile(getReportFilePath(), this);
		}
	}

	@Override
	public void onFeedbackResult(boolean success) {
		// The success flag is ignored, so any result ends the wait.
		feedbackDone = true;
	}
}
