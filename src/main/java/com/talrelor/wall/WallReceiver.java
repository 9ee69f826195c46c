/*
 * Tracks app installs and trial runs. When a package is installed, the JSON record saved under its
 * package name is turned into a DownloadTaskExtra. Install and run events are then reported, the
 * app is launched, and the record and cached APK are removed. If the record has a positive living
 * time, openApp stores a marker keyed "package_advertId" and sets an alarm that comes back to this
 * receiver. The alarm branch needs that marker, reports only if the app is then in the foreground,
 * and removes the marker so the report happens once.
 */
package com.talrelor.wall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrelor.wall.model.ReportEvent;
import com.talrelor.wall.net.TrackLogRequest;
import com.talrelor.wall.download.services.DownloadTaskExtra;
import com.talrelor.wall.util.Logger;
import com.talrelor.wall.util.ReportEventFactory;
import com.talrelor.wall.net.PreferenceHelper;
import com.talrelor.wall.net.DownloadCache;
import com.talrelor.wall.util.AppUtils;

import java.io.File;
import java.util.Random;

public class WallReceiver extends BroadcastReceiver{
	
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// APP安装完成
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
			String pkg = intent.getDataString();
			if(!TextUtils.isEmpty(pkg)){
				// The data string has the form "package:<name>". substring(8) drops the
				// 8-character prefix, so "package:com.example.app" becomes "com.example.app".
				pkg = pkg.substring(8, pkg.length());// package:pkg ---> pkg
			}
			Logger.debug(pkg+"安装完成");
			String jsonString = PreferenceHelper.getString(context, pkg);
			// Installed packages that have no stored record are ignored.
			if(TextUtils.isEmpty(jsonString)){
				return;
			}
			// 从json字符串中获取到需要使用的值
			final DownloadTaskExtra extra = DownloadTaskExtra.fromJson(jsonString);
			if(extra == null){
				return;
			}

			String advertId = extra.getAdvertId();
			String sId = extra.getSessionId();
			// 下载任务上报安装完成
			if("download:".equals(extra.getTaskType())){
				ReportEvent event = ReportEventFactory.create(context, advertId, sId, 130);
				TrackLogRequest req = new TrackLogRequest();
				req.send(event.toString());
			}
			// 安装成功后打开app，按需延时计时
			long duration = extra.getLivingTime();
        	String packageName = extra.getPackageName();
        	String title = extra.getAppName();
        	String taskType = extra.getTaskType();
			openApp(context, extra, packageName, advertId, sId, title, duration, taskType);
			
			// 移除安装记录
			PreferenceHelper.remove(context, pkg);
			
			// 删除之前下载的安装包
			String path = DownloadCache.sCacheDir + File.separator + pkg +  ".apk";
			File file = new File(path);
			if(file.exists()){
				file.delete();
			}

		}else if("com.o2omobi.wall.alarm".equals(intent.getAction())){
			// 闹钟
			String packageName = intent.getStringExtra("packageName");
			String advertId = intent.getStringExtra("advertId");
			String sessionId = intent.getStringExtra("sessionId");
			String title = intent.getStringExtra("appName");
			intent.getIntExtra("integral", 0);
			String taskType = intent.getStringExtra("taskType");
			
			// The marker has the same key that openApp writes; if it is missing, for example
			// because it was already consumed, nothing is reported.
			String key = packageName + "_" + advertId;
			String jsonString = PreferenceHelper.getString(context, key);
			if(TextUtils.isEmpty(jsonString)){
				return;
			}
			
			// Action 132 is the default, check-in tasks use 140, and any other task type keeps
			// 132.
			int action = 132;
			if("checkin:".equals(taskType)){
				action = 140;
			}else if("download:".equals(taskType)){
				action = 132;
			}
			
			boolean isOnTop = AppUtils.isTopApp(context, packageName);
			// If the app is not in the foreground when the alarm fires, nothing is reported, and
			// the marker is still removed below, so there is no retry.
			if(isOnTop){
				ReportEvent event = ReportEventFactory.create(context, advertId, sessionId, action);
				TrackLogRequest req = new TrackLogRequest();
				req.setCallback(new ReceiverToastCallback(this, context, title, sessionId));
				req.send(event.toString());
			}
			Logger.debug("APPReceiver packagename:"+packageName+" advertId:"+advertId+" sessionId:"+sessionId+" isTop:"+isOnTop);
			// 移除计时记录
			PreferenceHelper.remove(context, key);
		}
	}
	
	/**
	 * Brings the installed app to the front, sends the run report that fits the task type, and,
	 * for a positive duration, schedules the delayed check through an alarm plus a marker
	 * preference.
	 */
	private void openApp(Context context, DownloadTaskExtra extra, String packageName, String advertId, String sId, String title, long duration, final String taskType){
		try {
			// The app is launched only when it is not already the top app, so an app that is
			// already showing is not started twice.
			if(!AppUtils.isTopApp(context, packageName)){
				PackageManager packageManager = context.getPackageManager();
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
			}
			
			boolean isDownloadTask = "download:".equals(taskType);

			// Download tasks report 131 right away, with a points callback that receives the
			// duration. Check-in tasks report 140 here only when the duration is zero or less;
			// otherwise their 140 report waits for the alarm branch.
			if(isDownloadTask){
				// 运行成功后上报
				ReportEvent event = ReportEventFactory.create(context, advertId, sId, 131);
				TrackLogRequest req = new TrackLogRequest();
				req.setCallback(new ReceiverPointsCallback(this, duration, context, title));
				req.send(event.toString());
			}else if("checkin:".equals(taskType)){
				// 运行成功后上报 签到任务
				if(duration <= 0){
					ReportEvent event = ReportEventFactory.create(context, advertId, sId, 140);

					TrackLogRequest req = new TrackLogRequest();
					req.setCallback(new ReceiverMessageCallback(this, context, title));
					req.send(event.toString());
				}
			}

			// 使用闹钟转移到广播接收者
			if(duration > 0){
				int integral = extra.getIntegral();

				AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent();
				intent.setAction("com.o2omobi.wall.alarm");
				intent.putExtra("packageName", packageName);
				intent.putExtra("advertId", advertId);
				intent.putExtra("sessionId", sId);
				intent.putExtra("appName", title);
				intent.putExtra("integral", integral);
				intent.putExtra("taskType", taskType);
				// A random request code from 0 to Integer.MAX_VALUE - 1 keeps alarms for different
				// tasks from replacing one another's PendingIntent under FLAG_UPDATE_CURRENT.
				PendingIntent pi = PendingIntent.getBroadcast(context, new Random().nextInt(Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				manager.set(AlarmManager.RTC, System.currentTimeMillis() + duration, pi);
				Logger.debug("开始试用计时："+(duration/1000)+"s");
				// 保存延时运行的状态，所有的key用包名做前缀
				String key = packageName + "_" + advertId;
				// The stored value just repeats the key, because the alarm branch checks only
				// whether it is present.
				PreferenceHelper.putString(context, key, key);
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
