/*
 * Common base for the ad views. It holds the host activity, the event listener, a loaded flag and
 * a URL. It also owns a shake sensor whose callbacks go to a ShakeAdapter built over this view.
 * Subclasses supply loading and a message handler, and setShaking starts or stops the sensor
 * unless disableShake has switched shaking off.
 */
package com.talrelor.ad.dialog;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;
import com.talrelor.ad.listener.AdEventListener;
import com.talrelor.ad.sensor.ShakeListener;
import com.talrelor.ad.sensor.ShakeSensor;
import com.talrelor.ad.util.AdLogger;

/** 广告视图基类，管理摇一摇传感器 */
public abstract class BaseAdView extends RelativeLayout {
	protected Activity activity;
	protected AdEventListener listener;

	protected boolean loaded = false;
	/**
	 * Only disableShake writes this field, and it only clears it, so after that call setShaking
	 * returns at once on every later call.
	 */
	private boolean shakeEnabled = true;

	private ShakeListener shakeListener = new ShakeAdapter(this);
	private ShakeSensor sensor;
	private String url;

	public BaseAdView(Activity activity) {
		super(activity);
		this.activity = activity;
		sensor = new ShakeSensor(this.activity);
		sensor.setShakeListener(shakeListener);
	}

	public final AdEventListener getListener() {
		return listener;
	}

	public abstract void loadUrl(String url);
	public abstract Handler getHandler();

	public void onDismiss() { /* empty */ }

	public final String getUrl() { return url; }
	public final void setUrl(String url) { this.url = url; }

	public final void disableShake() {
		sensor.stop();
		shakeEnabled = false;
	}

	public final void setShaking(boolean value) {
		if (!shakeEnabled)
			return;

		sensor.reset();

		if (value) {
			sensor.start();
			AdLogger.log("打开摇一摇");

		} else {
			sensor.stop();
			AdLogger.log("关闭摇一摇");
		}
	}
}
