/*
 * Keeps one lazily created instance. The constructor reads device and app values once. readCurrent
 * runs on every getInstance call and overwrites the static screen, locale, network and location
 * fields. Static getters return their initial 0, "" or -1 until some getInstance call has run.
 * Exceptions from system reads are swallowed, so a refused read leaves only its own field at the
 * default. carrier, operator and countryCode share one try block, so a failure in the first stops
 * the other two.
 */
package com.talrelor.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息：实例的值在第一次调用getInstance时读取一次；静态的值（屏幕、语言、网络、位置）
 * 每次调用getInstance时按给定的context重读。
 * 系统拒绝提供的值（无权限、null）为""（数值为0）。
 */
public final class AdDeviceInfo {
	/**
	 * Created once, inside synchronized getInstance, and never replaced.
	 */
	private static AdDeviceInfo instance;

	private static int orientation;
	private static int screenWidth;
	private static int screenHeight;
	private static int dpi;
	private static String language = "";
	private static String timeZone = "";
	private static String country = "";
	private static String networkType = "";
	private static int networkingMode = -1;
	private static double latitude;
	private static double longitude;

	private String imei = "";
	private String imsi = "";
	private String macAddress = "";
	private String androidId = "";
	private String carrier = "";
	private String operator = "";
	/**
	 * An instance field, yet readCurrent rewrites it on every getInstance call, unlike the other
	 * instance fields.
	 */
	private String network = "";
	private String ip = "";
	private String appVersion = "";
	private String appName = "";
	private String countryCode = "";
	private String adSource = "";
	private String deviceId = "";

	/**
	 * Synchronized, so construction and each refresh of the static fields run one call at a time.
	 */
	public static synchronized AdDeviceInfo getInstance(Context context) {
		if (instance == null) {
			// No context is stored. The constructor reads everything it needs from it and keeps no
			// reference.
			instance = new AdDeviceInfo(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		// Runs on every call, including the first, so the passed context's resources decide screen
		// size and orientation.
		instance.readCurrent(context);
		return instance;
	}

	private AdDeviceInfo(Context context) {
		// Read only here, so a later network change never updates ip.
		ip = readIp();

		// 电话
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null TelephonyManager leaves imei, imsi, carrier, operator and countryCode as "".
		if (tm != null) {
			try {
				// Without the phone permission this throws SecurityException, and the empty catch
				// leaves imei as "".
				imei = orEmpty(tm.getDeviceId());
			} catch (Exception e) {
			}
			try {
				imsi = orEmpty(tm.getSubscriberId());
			} catch (Exception e) {
			}
			try {
				carrier = orEmpty(tm.getNetworkOperatorName());
				operator = orEmpty(tm.getNetworkOperator());
				countryCode = orEmpty(tm.getSimCountryIso());
			} catch (Exception e) {
			}
		}
		try {
			// A null WifiManager or connection info throws NullPointerException, which is caught
			// like a refused read.
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			macAddress = orEmpty(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
		}
		try {
			androidId = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
		}

		// 应用
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			appVersion = orEmpty(pm.getPackageInfo(packageName, 0).versionName);
			// A null label would become the text "null", not "", because String.valueOf runs
			// before orEmpty.
			appName = orEmpty(String.valueOf(context.getApplicationInfo().loadLabel(pm)));
			// Null when no installer is recorded, stored as "".
			adSource = orEmpty(pm.getInstallerPackageName(packageName));
		} catch (Exception e) {
		}
		// Outside any try: an exception here leaves getInstance, and no instance is stored, so the
		// next call tries again.
		deviceId = AdDeviceUtils.getDeviceId(context);
	}

	/** 屏幕、语言、网络和位置随时会变 */
	private void readCurrent(Context context) {
		// 屏幕
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		dpi = dm.densityDpi;
		orientation = context.getResources().getConfiguration().orientation;

		// 语言、时区、国家
		Locale locale = Locale.getDefault();
		language = orEmpty(locale.getLanguage());
		country = orEmpty(locale.getCountry());
		timeZone = orEmpty(TimeZone.getDefault().getID());

		// 网络
		networkType = "";
		networkingMode = -1;
		network = "";
		// The three fields are reset just above. With no active network they read "", -1 and ""
		// instead of keeping the previous values.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				networkType = orEmpty(info.getTypeName());
				networkingMode = info.getType();
				network = orEmpty(info.getSubtypeName());
			}
		} catch (Exception e) {
		}

		// 位置：网络定位优先，其次GPS
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only cached fixes are read and no update is requested. The fields stay at 0.0 until
			// the system has a last known location.
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// Unlike the network fields, these are not cleared when no fix is found, so an older
			// position is kept.
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (Exception e) {
		}
	}

	/** 第一个非回环的IPv4地址 */
	private static String readIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null when the device has no interfaces.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// The first match in enumeration order wins. IPv6 addresses are skipped, so a
					// device with only IPv6 gets "".
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	/** 屏幕方向：1竖屏，2横屏 */
	public static int getOrientation() {
		return orientation;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static String getLanguage() {
		return language;
	}

	public static String getTimeZone() {
		return timeZone;
	}

	public static String getCountry() {
		return country;
	}

	/** 当前网络类型名，如WIFI、MOBILE；无网络为"" */
	public static String getNetworkType() {
		return networkType;
	}

	/** 当前网络的ConnectivityManager类型；无网络为-1 */
	public static int getNetworkingMode() {
		return networkingMode;
	}

	public static double getLatitude() {
		return latitude;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static int getDpi() {
		return dpi;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getOperator() {
		return operator;
	}

	public String getNetwork() {
		return network;
	}

	public String getIp() {
		return ip;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppName() {
		return appName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getAdSource() {
		return adSource;
	}

	/** SDK自身的设备标识 */
	public String getDeviceId() {
		return deviceId;
	}

	/** 与getDeviceId相同 */
	public String getOpenudid() {
		return deviceId;
	}
}
