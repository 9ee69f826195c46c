/*
 * Both cases act on the activity's webView field as it is when each message is handled.
 */
package com.talrelor.ad;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Handles what CaptureCallback sends: what 1 loads the URL (msg.obj) in the web view, what 0 runs
 * the page's captureFailure().
 */
final class CaptureUrlHandler extends Handler {
	final AdActivity activity;

	CaptureUrlHandler(AdActivity adActivity) {
		activity = adActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
			case 1:
				String url = (String) msg.obj;
				// A null or empty URL is dropped silently, with no captureFailure() call.
				if (!TextUtils.isEmpty(url)) {
					activity.webView.loadUrl(url);
				}
				break;
			case 0:
				activity.webView.loadUrl("javascript:captureFailure()");
				break;
		}
	}
}
