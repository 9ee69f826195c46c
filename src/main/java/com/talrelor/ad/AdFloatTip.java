/*
 * Requests a floating ad on construction when the network is available and turns the load
 * callbacks into messages for a FloatTipHandler on the main looper, which shows the window and
 * notifies the O2OAdListener. With no network no request is sent, so the listener receives no
 * callback at all. close() hides the window through AdFloatWindowManager.
 */
package com.talrelor.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrelor.ad.listener.AdEventListener;
import com.talrelor.ad.listener.AdLoadListener;
import com.talrelor.ad.listener.O2OAdListener;
import com.talrelor.ad.model.AdInfo;
import com.talrelor.ad.util.AdDeviceUtils;
import com.talrelor.wall.download.util.NetworkUtil;

public class AdFloatTip implements AdLoadListener, AdEventListener {
	Context context;
	private Handler handler;
	AdInfo ad;
	O2OAdListener adListener;
	private boolean connected = true;
	
	/**
	 * 构造函数
	 * @param context context
	 * @param advertId advertId
	 */
	public AdFloatTip(Context context, String advertId) {
		// The handler exists before the request is sent, so a callback never finds it null.
		this.handler = new FloatTipHandler(this, Looper.getMainLooper());
		this.context = context;
		AdDeviceUtils.init(this.context, advertId);
		this.connected = NetworkUtil.isNetworkAvailable(context);
		if (this.connected) {
			new AdRequestSender(7, 0, 0, this, this.context);
		}
	}
	
	/**
	 * 设置广告监听器
	 * @param listener 广告监听器
	 */
	public void setAdListener(O2OAdListener listener){
		adListener = listener;
	}

	@Override
	public final void onAdLoaded(AdInfo ad) {
		this.ad = ad;
		// A null ad is treated as a failed load.
		if (this.ad == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		new ShanpaiLogSender(2, ad.getAdvertId(), "0", null, this.context);
		// what 0 makes FloatTipHandler show the window from this.ad, which is set above before the
		// message is posted.
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}

	@Override
	public final void onAdLoadFailed() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public final void onAdShown() {
		
	}

	@Override
	public final void onAdVisible() {
		
	}

	@Override
	public final void onAdHidden() {
		
	}

	/**
	 * Click maps to the listener's onClick and close to onClose. Shown, visible and hidden are
	 * ignored.
	 */
	@Override
	public final void onAdClick() {
		if(adListener!=null){
			adListener.onClick();
		}
	}

	@Override
	public final void onAdClose() {
		if(adListener!=null){
			adListener.onClose();
		}
	}

	public void close(){
		AdFloatWindowManager.hide(context.getApplicationContext(),this);
	}
}
