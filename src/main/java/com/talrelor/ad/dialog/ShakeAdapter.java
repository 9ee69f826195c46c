/*
 * Relays each shake as empty message 10 to the owner's handler. The shake is then handled on that
 * handler's thread rather than in the sensor callback.
 */
package com.talrelor.ad.dialog;

import com.talrelor.ad.sensor.ShakeListener;

/** 摇动时给广告视图的 handler 发消息 10（ShakeHandler 处理） */
final class ShakeAdapter implements ShakeListener {
	final BaseAdView owner;
	ShakeAdapter(BaseAdView v) { owner = v; }

	@Override
	public final void onShake() {
		owner.getHandler().sendEmptyMessage(10);
	}
}
