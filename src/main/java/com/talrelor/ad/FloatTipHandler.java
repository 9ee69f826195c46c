/*
 * Runs AdFloatTip's load results on the looper it was given: what 0 shows the floating window with
 * the ad's URL and id, then logs and reports success; a throw from show, or what 1, reports
 * failure instead.
 */
package com.talrelor.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FloatTipHandler extends Handler {
	final AdFloatTip tip;
	FloatTipHandler(AdFloatTip floatTip, Looper looper) {
		super(looper);
		tip = floatTip;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			try {
				AdFloatWindowManager.show(tip.context.getApplicationContext(), tip.ad.getUrl(), tip.ad.getAdvertId(), tip);
			} catch (Exception e) { // 窗口添加失败
				if(tip.adListener!=null){
					tip.adListener.onAdFailed();
				}
				break;
			}
			new ShanpaiLogSender(1, tip.ad.getAdvertId(), "0", null, tip.context);
			if(tip.adListener!=null){
				tip.adListener.onAdSuccess();
			}
			break;
		case 1: 
			if(tip.adListener!=null){
				tip.adListener.onAdFailed();
			}
			break;
		}
	}
}
