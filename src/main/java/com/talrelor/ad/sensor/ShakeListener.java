package com.talrelor.ad.sensor;

/** 摇一摇回调 */
public interface ShakeListener {

	/** 检测到摇动 */
	void onShake();
}
