/*
 * Between start() and stop(), calls the listener whenever two successive accelerometer readings
 * differ, as a 3-D vector, by more than THRESHOLD. The last reading is kept across events. reset()
 * makes the next event only a new baseline.
 */
package com.talrelor.ad.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：两次加速度读数之差超过阈值即为一次摇动。
 */
public final class ShakeSensor implements SensorEventListener {
	/** m/s², well above what turning the phone against gravity gives between two readings */
	private static final float THRESHOLD = 15f;

	private final SensorManager sensorManager;
	private ShakeListener listener;
	private float lastX, lastY, lastZ;
	private boolean hasLast = false;

	public ShakeSensor(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public final void setShakeListener(ShakeListener listener) {
		this.listener = listener;
	}

	public final void start() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device with no accelerometer gets no registration and so never reports a shake.
		if (accelerometer != null)
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	public final void stop() {
		// Unregisters this listener from every sensor. The last reading is kept unless reset() is
		// called.
		sensorManager.unregisterListener(this);
	}

	/** 忘记上一次读数 */
	public final void reset() {
		hasLast = false;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The first event after construction or reset() has nothing to compare against.
		if (hasLast) {
			float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
			// Example: (0,0,9.8) then (12,0,-2) differ by (12,0,-11.8). Its length is about 16.8,
			// above 15, so one shake fires.
			if (Math.sqrt(dx * dx + dy * dy + dz * dz) > THRESHOLD && listener != null)
				listener.onShake();
		}
		// Stored even after a shake, so one jolt spread over several readings can fire more than
		// once.
		lastX = x;
		lastY = y;
		lastZ = z;
		hasLast = true;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// 不需要处理
	}
}
