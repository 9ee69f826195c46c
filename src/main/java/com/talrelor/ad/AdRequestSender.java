/*
 * Gathers device and app details, packs them with the ad type and slot size into a request object,
 * and starts a new thread that runs AdRequestRunnable to post it. All the work happens in the
 * constructor, so creating an instance sends the request. The listener is reached only later from
 * the worker thread, never from this constructor. Every instance starts its own thread, and
 * nothing limits how many requests run at once.
 */
package com.talrelor.ad;

import android.content.Context;
import android.os.Build;

import com.talrelor.ad.listener.AdLoadListener;
import com.talrelor.ad.model.AdDeviceParams;
import com.talrelor.ad.model.AdRequestParams;
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.ad.util.AdDeviceUtils;
import com.talrelor.ad.util.AdLogger;

/**
 * 请求广告数据
 */
final class AdRequestSender {

	/**
	 * 获取该广告位对应的广告信息
	 * 
	 * @param requestType
	 *            请求类型
	 * @param adWidth
	 *            广告位宽度
	 * @param adHeight
	 *            广告位高度
	 * @param listener
	 *            加载结束回调监听
	 * @param context
	 *            上下文信息
	 */
	public AdRequestSender(int requestType, int adWidth, int adHeight,
			AdLoadListener listener, Context context) {
		// 读取设备的基本信息
		String deviceId = AdDeviceUtils.getDeviceId(context);
		AdDeviceInfo deviceInfo = AdDeviceInfo.getInstance(context);

		// 构建请求信息
		AdRequestParams params = new AdRequestParams();
		params.setDeviceId(deviceId);
		params.setRequestType(requestType);
		params.setAppId("YOUR_APP_ID");
		// Whole seconds, by integer division: 12345 ms becomes 12.
		params.setTimestamp(System.currentTimeMillis() / 1000l);
		// 将尺寸写入请求信息中
		params.setSize(adWidth + "*" + adHeight);

		// 设备相关信息
		AdDeviceParams deviceParams = new AdDeviceParams();
		params.setDeviceParams(deviceParams);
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

		// The request is serialised here, so only this string reaches the worker thread.
		final String postStr = params.toString();

		AdLogger.log("params--"+postStr);
		
		// Passing this does not share any state, because the runnable keeps only the body and the
		// listener.
		new Thread(new AdRequestRunnable(this, postStr,listener)).start();
	}
}
