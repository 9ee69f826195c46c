/*
 * Runs AdView load results on its creating thread's looper: what 2 loads the ad URL into the
 * content view, what 1 reports failure to the listener.
 */
package com.talrelor.ad;

import android.os.Handler;
import android.os.Message;

final class AdViewHandler extends Handler{
	final AdView view;

	AdViewHandler(AdView adView) {
		view = adView;
	};
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			view.adContent.loadUrl(view.adData.getUrl());
			break;
		case 1:
			if (view.adListener != null) {
				view.adListener.onAdFailed();
			}
			break;
		}
	}
}
