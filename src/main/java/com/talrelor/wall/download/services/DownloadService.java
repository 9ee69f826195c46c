/*
 * Android service that takes download commands as start intents and passes them to one task
 * manager held in a static field. launch() addresses an intent to this service with the action
 * that onStart checks for. onStart reads the downloadType extra and adds, cancels, starts, pauses
 * or stops tasks by URL. onCreate must run first, because it creates and initializes the manager.
 */
package com.talrelor.wall.download.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
	private static DownloadTaskManager manager;
	/** 下载监听者：Activity类名 -> 监听者 */
	public static final Map<String, DownloadObserver> listeners = new HashMap<String, DownloadObserver>();

	/**
	 * Returns 0 until onCreate has created the manager.
	 */
	public static int getTaskCount() {
		if (manager != null)
			return manager.count();
		return 0;
	}

	/**
	 * Returning null means the service can only be started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void launch(Context ctx, Intent intent) {
		intent.setClass(ctx, DownloadService.class);
		intent.setAction("com.talrelor.wall.download.services.DownloadService");
		ctx.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = new DownloadTaskManager(this);
		manager.init();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restarted service can be handed a null intent, which is ignored.
		if (intent == null)
			return;
		if (intent.getAction() != null
				&& intent.getAction().equals("com.talrelor.wall.download.services.DownloadService")) {
			switch (intent.getIntExtra("downloadType", -1)) {
			// Type 1 adds a task. A URL the manager already holds is ignored, so repeated launches
			// never queue duplicates. The manager is started on demand before the add.
			case 1:
				String url;
				if (!TextUtils.isEmpty(url = intent.getStringExtra("url"))) {
					if (manager.hasTask(url))
						return;
					String filePath = intent.getStringExtra("filePath");
					if (!manager.isStarted())
						manager.start();
					DownloadTaskExtra downloadExtra = null;
					if (intent.hasExtra("downloadExtra"))
						downloadExtra = intent.getParcelableExtra("downloadExtra");
					manager.addTask(url, filePath, downloadExtra);
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(url = intent.getStringExtra("url"))) {
					manager.cancelTask(url);
				}
				break;
			case 4:
				if (!TextUtils.isEmpty(url = intent.getStringExtra("url"))) {
					if (!manager.isStarted())
						manager.start();
					manager.startTask(url);
				}
				break;
			case 5:
				if (!TextUtils.isEmpty(url = intent.getStringExtra("url"))) {
					manager.pauseTask(url);
				}
				break;
			// Type 10 stops every task and then the service itself. Unknown or missing types
			// (default -1) do nothing.
			case 10:
				manager.stopAll();
				stopSelf();
				break;
			default:
				break;
			}
		}
	}
}
