package com.talrelor.ad.dialog;

import android.os.Handler;
import android.os.Message;
import com.talrelor.ad.util.AdLogger;

final class ShakeHandler extends Handler {
	final WebAdView owner;
	ShakeHandler(WebAdView v) { owner = v; }

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Runs the page's shake callback, then stops the sensor. One shake fires once until
		// shaking is turned on again.
		case 10:
			owner.webView.loadUrl("javascript:callJsMethodShake()");
			owner.setShaking(false);
			AdLogger.log("触发摇一摇");
			break;
		}
		super.handleMessage(msg);
	}
}
