/*
 * Reacts to two broadcasts. On a package install, it looks up download data saved under the
 * package name and reports install and launch events. It starts the app if it is not in front, and
 * for a trial length above zero it sets an RTC alarm carrying this receiver's own action and saves
 * a marker preference. The saved data and cached APK are then removed. When the alarm arrives, a
 * trial event is reported only if the marker exists and the app is in front, and then the marker
 * is cleared.
 */
package com.talrelor.wall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrelor.wall.util.AppUtils;
import com.talrelor.wall.download.services.DownloadTaskExtra;
import com.talrelor.wall.model.ReportEvent;
import com.talrelor.wall.net.DownloadCache;
import com.talrelor.wall.util.Logger;
import com.talrelor.wall.net.PreferenceHelper;
import com.talrelor.wall.util.ReportEventFactory;
import com.talrelor.wall.net.TrackLogRequest;

import java.io.File;
import java.util.Random;

public class APPReceiver extends BroadcastReceiver {
	/**
	 * Request callbacks post their toasts through this main-looper handler.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	@Override
	public void onReceive(Context context, Intent intent) {
		// 安装完成和试用计时
		if (Intent.ACTION_PACKAGE_ADDED
				.equals(intent.getAction())) {
			// 安装完成上报
			String packageName = intent.getDataString();
			if (!TextUtils.isEmpty(packageName)) {
				// Drops the 8-character "package:" scheme, so "package:com.example.app" becomes
				// "com.example.app".
				packageName = packageName.substring(8, packageName.length());
			}
			Logger.debug(packageName+"安装完成");
			String json = PreferenceHelper.getString(context, packageName);
			if (TextUtils.isEmpty(json)) {
				return;
			}
			DownloadTaskExtra download = DownloadTaskExtra
					.fromJson(json);
			if (download == null) {
				return;
			}
			ReportEvent installEvent = ReportEventFactory.create(context, download.getAdvertId(), download.getSessionId(), 130);
			TrackLogRequest task = new TrackLogRequest();
			task.send(installEvent.toString());
			
			try {
				Context ctx = context;
				String packagename = download.getPackageName();
				String advertId = download.getAdvertId();
				String sessionId = download.getSessionId();
				long millis = download.getLivingTime();
				String appName = download.getAppName();
				// A package with no launcher entry yields a null intent, which makes startActivity
				// throw into the catch below.
				if (!AppUtils.isTopApp(ctx, packagename)) {
					ctx.startActivity(ctx.getPackageManager()
							.getLaunchIntentForPackage(packagename));
				}
				
				ReportEvent launchEvent = ReportEventFactory.create(ctx, advertId, sessionId, 131);
				TrackLogRequest taskDelay = new TrackLogRequest();
				// The trial length travels with the callback, and its toast shows only when there
				// is no trial.
				taskDelay.setCallback(new DelayedInstallCallback(this, millis, ctx, appName));
				taskDelay.send(launchEvent.toString());

				// 判断是否是试用，是试用就开始计数
				if (millis > 0) {
					int integral = download.getIntegral();
					String testPackagename = packagename;
					String appAdvertId = advertId;
					String app_sessionId = sessionId;
					// 试用开始计时
					AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
					Intent testIntent = new Intent();
					testIntent.setAction(ACTION_TRIAL_ALARM);
					testIntent.putExtra("packageName", testPackagename);
					testIntent.putExtra("advertId", appAdvertId);
					testIntent.putExtra("sessionId", app_sessionId);
					testIntent.putExtra("appName", appName);
					testIntent.putExtra("integral", integral);
					// A random request code keeps alarms for separate installs from sharing one
					// PendingIntent. With the same action and code, that PendingIntent would be
					// updated in place and the earlier alarm replaced.
					PendingIntent pi = PendingIntent
							.getBroadcast(ctx,
									new Random().nextInt(
											Integer.MAX_VALUE),
									testIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					// Wall-clock RTC time that does not wake the device; a trial of 60000 ms fires
					// about a minute from now.
					long alarmTime = System.currentTimeMillis()
							+ millis;
					am.set(AlarmManager.RTC, alarmTime, pi);
					Logger.debug("开始试用计时："+ (millis / 1000) +"s");
					// Marker whose presence the alarm branch checks before it reports.
					String s = testPackagename+"_"+appAdvertId;
					PreferenceHelper
							.putString(ctx, s, s);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Outside the try, so the saved data is dropped even if launching or scheduling
			// failed.
			PreferenceHelper.remove(context, packageName);

			String path = DownloadCache.sCacheDir
					+ File.separator + packageName + ".apk";
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		} else if (ACTION_TRIAL_ALARM.equals(intent.getAction())) {
			String packagename = intent.getStringExtra("packageName");
			String advertId = intent.getStringExtra("advertId");
			String sessionId = intent.getStringExtra("sessionId");
			String appName = intent.getStringExtra("appName");
			int integral = intent.getIntExtra("integral", 0);
			String s = packagename+"_"+advertId;
			String key = PreferenceHelper.getString(
					context, s);
			if (TextUtils.isEmpty(key)) {
				return;
			}

			Context ctx = context;
			
			// The trial counts only if the app is in front when the alarm fires.
			boolean isTop = AppUtils.isTopApp(context, packagename);
			if (isTop) {
				// 在最上层（执行任务）
				ReportEvent e = ReportEventFactory.create(context, advertId, sessionId, 132);
				TrackLogRequest task = new TrackLogRequest();
				task.setCallback(new InstallToastCallback(this, ctx, appName));
				task.send(e.toString());
			}

			Logger.debug("APPReceiver packagename:"+packagename+" advertId:"+advertId+" sessionId:"+sessionId+" isTop:"+isTop);
			// Removed whether or not the app was in front, so each marker allows one check.
			PreferenceHelper.remove(context,
					s);
		}
	}

	private static final String ACTION_TRIAL_ALARM = "com.o2omobi.wall.alarm";
}
