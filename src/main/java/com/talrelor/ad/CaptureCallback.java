/*
 * Relays an ad lookup result to AdActivity's messageHandler: a loaded ad sends what 1 with its
 * URL, or an empty string when the URL is null or empty; a failure sends what 0.
 */
package com.talrelor.ad;

import android.os.Message;
import android.text.TextUtils;

import com.talrelor.ad.listener.AdLoadListener;
import com.talrelor.ad.model.AdInfo;

final class CaptureCallback implements AdLoadListener {

	final AdActivity activity;
	
	CaptureCallback(AdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded(AdInfo ad) {
		String url = ad.getUrl();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = TextUtils.isEmpty(url)?"":url;
		activity.messageHandler.sendMessage(msg);
	}

	@Override
	public final void onAdLoadFailed() {
		// ShanPai信息获取失败
		activity.messageHandler.sendEmptyMessage(0);
	}

}
