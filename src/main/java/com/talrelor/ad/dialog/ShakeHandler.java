/*
 * Message handler for the ad views. On message 10 it runs the page's callJsMethodShake script
 * through loadUrl, then turns shake detection off until setShaking(true) is called again.
 */
package com.talrelor.ad.dialog;

import android.os.Handler;
import android.os.Message;
import com.talrelor.ad.util.AdLogger;

final class ShakeHandler extends Handler {
	final BaseAdView owner;
	ShakeHandler(BaseAdView v) { owner = v; }

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			owner.loadUrl("javascript:callJsMethodShake()");
			owner.setShaking(false);
			AdLogger.log("触发摇一摇");
			break;
		}
		super.handleMessage(msg);
	}
}
