/*
 * Sends a record that ties an ad id and a URL to this device. It fills a log-params object with
 * the log type, ids, timestamp, URL and device details, serialises it and posts it through
 * ShanpaiLogRunnable on a new thread. The listener later receives the URL the server returns, or a
 * failure. Any exception while the request is built is reported to the listener at once on the
 * calling thread, and no thread is started.
 */
package com.talrelor.ad;

import android.content.Context;
import android.os.Build;

import com.talrelor.ad.listener.AdLoadListener;
import com.talrelor.ad.model.AdDeviceParams;
import com.talrelor.ad.model.AdLogParams;
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.ad.util.AdDeviceUtils;

final class ShanpaiLogSender {

	/**
	 * listener may be null; every callback path checks it first.
	 */
	public ShanpaiLogSender(int logType,String advertId,String url,final AdLoadListener listener,Context context){
		try {
			// 读取设备的基本信息
			String deviceId = AdDeviceUtils.getDeviceId(context);
			AdDeviceInfo deviceInfo = AdDeviceInfo.getInstance(context);

			// 构建请求信息
			AdLogParams params = new AdLogParams();
			params.setLogType(logType);
			params.setDeviceId(deviceId);
			params.setAdvertId(advertId);
			params.setAppId("YOUR_APP_ID");
			// Whole seconds, by integer division of the millisecond clock.
			params.setTimestamp(System.currentTimeMillis() / 1000l);

			// 设备相关信息
			AdDeviceParams deviceParams = new AdDeviceParams();
			params.setDeviceParams(deviceParams);
			// Unlike the tracking log, this record also carries the URL.
			params.setUrl(url);
			deviceParams.setImei(deviceInfo.getImei());
			deviceParams.setMacAddress(deviceInfo.getMacAddress());
			deviceParams.setAndroidId(deviceInfo.getAndroidId());
			deviceParams.setOsName("Android");
			deviceParams.setSdkVersion("3.1.2");
			deviceParams.setBrand(android.os.Build.BRAND);
			deviceParams.setOsVersion(android.os.Build.VERSION.RELEASE);
			deviceParams.setScreenWidth(deviceInfo.getScreenWidth());
			deviceParams.setScreenHeight(deviceInfo.getScreenHeight());
			deviceParams.setCarrier(deviceInfo.getCarrier());
			deviceParams.setNetworkType(deviceInfo.getNetworkType());
			deviceParams.setLanguage(AdDeviceInfo.getLanguage());
			deviceParams.setTimeZone(AdDeviceInfo.getTimeZone());
			deviceParams.setCountry(AdDeviceInfo.getCountry());
			deviceParams.setDpi(deviceInfo.getDpi());
			deviceParams.setLatitude(deviceInfo.getLatitude());
			deviceParams.setLongitude(deviceInfo.getLongitude());
			deviceParams.setIp(deviceInfo.getIp());
			deviceParams.setDeviceModel(android.os.Build.MODEL);
			deviceParams.setNetwork(deviceInfo.getNetwork());
			deviceParams.setOperator(deviceInfo.getOperator());
			deviceParams.setAppVersion(deviceInfo.getAppVersion());
			deviceParams.setAppName(deviceInfo.getAppName());

			// Serialised once; later changes to params are not sent.
			final String postStr = params.toString();
			
			// From here on, callbacks arrive on the worker thread.
			new Thread(new ShanpaiLogRunnable(this,postStr,listener)).start();
		} catch (Exception e) {
			// This is the only path where the listener is called synchronously, on the caller's
			// thread.
			if(listener != null){
				listener.onAdLoadFailed();
			}
		}
	}

	
}
