/*
 * Downloads an upgrade file in the background and reports its progress and completion over
 * EventBus or a notification, depending on the "force" extra. onStartCommand reads the extras,
 * starts a Download with this service as listener, and creates the handler. Download callbacks
 * store progress and the finished file in fields. The static DownloadHandler reads those fields:
 * it polls progress once a second and posts the finish event. A REDOWNLOAD event received on the
 * main thread restarts the same Download.
 */
package com.android.tiku.architect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.android.tiku.architect.common.message.UpgradeMessage;
import com.android.tiku.architect.net.download.Download;
import com.android.tiku.architect.utils.MessageNotificationUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Only isForce 1 sends progress as DOWNLOAD_PROGRESS_CHANGED events; any other value drives the
 * notification bar instead.
 */
public class UpgradeService extends Service implements Download.DownloadListener {

	private Download download;
	private File file;

	private int progress;

	private int isForce;

	private String versionId;
	private DownloadHandler handler;

	/**
	 * Holds the service only weakly, so queued or delayed messages do nothing once the service has
	 * been collected.
	 */
	static class DownloadHandler extends Handler {
		private WeakReference<UpgradeService> serviceRef;

		public DownloadHandler(UpgradeService service) {
			serviceRef = new WeakReference<UpgradeService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			if (serviceRef != null && serviceRef.get() != null) {
				final UpgradeService service = serviceRef.get();
				switch (msg.what) {
				// Polls the progress field rather than being pushed by onProgress; it keeps
				// rescheduling itself every 1000 ms until progress reaches 100.
				case 1:
					// 通知栏显示下载进度提示
					int progress = service.progress;
					if (progress < 0) {
						progress = 0;
					}
					if (service.isForce == 1) {
						// 广播下载进度
						UpgradeMessage rogressMessage = new UpgradeMessage(
								UpgradeMessage.Type.DOWNLOAD_PROGRESS_CHANGED);
						rogressMessage.put("progress", progress);
						EventBus.getDefault().post(rogressMessage);
					} else {
						MessageNotificationUtils.getInstance(service)
								.updateProgress(progress);
					}
					if (progress < 100) {
						sendEmptyMessageDelayed(1, 1000);
					}
					break;
				case 2:
					// 下载完成
					if (service.isForce == 0) {
						postDelayed(new Runnable() {
							@Override
							public void run() {
								MessageNotificationUtils
										.getInstance(service)
										.cancelNotification();
							}
						}, 1000);
					}
					UpgradeMessage finishMessage = new UpgradeMessage(
							UpgradeMessage.Type.DOWNLOAD_FINISH);
					finishMessage.put("file", service.file);
					EventBus.getDefault().post(finishMessage);
					Log.e("UpgradeService","DOWNLOAD_FINISH, mFile ============== "+service.file.getAbsolutePath()+",   upgradeService.mIsForce" +service.isForce);
					break;
				}
			}

		}
	}

	@Override
	public void onCreate() {
		EventBus.getDefault().register(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Hands this instance to EventBus subscribers before the download starts, so they can, for
		// example, ask isDownloading().
		UpgradeMessage startMessage = new UpgradeMessage(
				UpgradeMessage.Type.ON_SERVICE_STARTED);
		startMessage.put("service", this);
		EventBus.getDefault().post(startMessage);

		String url = intent.getStringExtra("url");
		versionId = intent.getStringExtra("versionId");
		isForce = intent.getIntExtra("force", 0);
		download = new Download(versionId, url);
		download.setListener(this);
		download.start();
		// onStart and onFinish post to this handler, so it must exist before those callbacks
		// arrive.
		handler = new DownloadHandler(this);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Both paths end by sending message 1, which starts the one-second progress polling loop.
	 */
	@Override
	public void onStart() {
		if (isForce == 0) {
			// /显示下载进度提示
			MessageNotificationUtils.getInstance(this).showNotification("下载更新");
		} else {
			UpgradeMessage startMessage = new UpgradeMessage(
					UpgradeMessage.Type.DOWNLOAD_START);
			startMessage.put("version", versionId);
			EventBus.getDefault().post(startMessage);
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onProgress(long size, long totalBytes) {
		// Float percentage truncated to int, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25.
		progress = (int) ((size * 1.0f) / totalBytes * 100);
	}

	@Override
	public void onFinish(File file) {
		this.file = file;
		handler.sendEmptyMessage(2);
		Log.e("UpgradeService","onDownloadFinish, mFile ============== "+file.getAbsolutePath());
	}

	@Override
	public void onFailure2(Download.DownloadFailure failure) {

	}

	public boolean isDownloading() {
		return download != null && download.isDownloading();
	}

	/**
	 * Restarts the existing Download object with the versionId and url from the last start
	 * command.
	 */
	private void redownload() {
		download.start();
	}

	/**
	 * Called by EventBus on the main thread; event types other than REDOWNLOAD are ignored.
	 */
	public void onEventMainThread(UpgradeMessage event) {
		switch (event.type) {
		case REDOWNLOAD:
			redownload();
			break;
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
