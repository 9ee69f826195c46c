/*
 * Small checks against a Context: whether an app is on top or installed, a boolean manifest
 * meta-data switch, and a resource lookup by name. Each answers false or 0 rather than throwing
 * when the lookup fails.
 */
package com.talrelor.wall.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

/** 应用相关工具 */
public final class AppUtils {

	/** 指定包名的应用是否在前台(最上层任务) */
	public static boolean isTopApp(Context context, String pkg) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the single most recent task is asked for; a SecurityException from this call
			// also counts as not on top.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks == null || tasks.isEmpty()) {
				return false;
			}
			ComponentName top = tasks.get(0).topActivity;
			return top != null && top.getPackageName().equals(pkg);
		} catch (SecurityException e) {
			return false;
		}
	}

	/** 指定包名的应用是否已安装 */
	public static boolean isInstalled(Context context, String pkg) {
		if (pkg == null) {
			return false;
		}
		try {
			// Flags 0 asks for nothing extra; only whether the lookup throws NameNotFoundException
			// matters here.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 读取应用清单中 meta-data 的布尔开关, 没有时为false */
	public static boolean isSwitchOn(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// An absent meta-data bundle or key reads as false; a key declared with the value true
			// returns true.
			return metaData != null && metaData.getBoolean(name, false);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 按名称和类型取应用包内的资源id, 没有时为0 */
	public static int getResourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when this app's package has no resource of that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
