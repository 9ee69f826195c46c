/*
 * Handles an upload result delivered as what 1 with a ScanResponse. On code 200 with at least one
 * scan entry, the first text that is neither empty nor the string "null" (an empty string if none
 * qualifies) is sent through ShanpaiLogSender with a CaptureCallback, whose answer returns to
 * AdActivity's messageHandler. An empty list or any other code calls the page's captureFailure()
 * script, sends a log with a CaptureCallback and shows a toast, carrying the server message for
 * non-200 codes.
 */
package com.talrelor.ad;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrelor.ad.model.ScanInfo;
import com.talrelor.ad.task.ScanResponse;

import java.util.ArrayList;

final class ImageCaptureHandler extends Handler{
	final AdActivity activity;

	ImageCaptureHandler(AdActivity adActivity) {
		activity = adActivity;
	};
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				ScanResponse  result = (ScanResponse) msg.obj;
				if(result.code==200){
					ArrayList<ScanInfo> scanInfos = (ArrayList<ScanInfo>) result.data.get("scanInfos");
					if(scanInfos.size()>0){
						
						String text = "";
						for (int i = 0; i < scanInfos.size(); i++) {
							ScanInfo scanInfo = scanInfos.get(i);
							if(!TextUtils.isEmpty(scanInfo.getText()) && !"null".equals(scanInfo.getText())){
								text = scanInfo.getText();
								break;
							}
						}
						Toast.makeText(activity, "图片识别中，请稍候...", Toast.LENGTH_SHORT).show();
						new ShanpaiLogSender(4, activity.advertId, text, new CaptureCallback(activity), activity);
					}else{
						activity.webView.loadUrl("javascript:captureFailure()");
						new ShanpaiLogSender(5, activity.advertId, "0", new CaptureCallback(activity), activity);
						Toast.makeText(activity, "图片识别失败，请重试.", Toast.LENGTH_LONG).show();
					}
				}else{
					activity.webView.loadUrl("javascript:captureFailure()");
					new ShanpaiLogSender(5, activity.advertId, "0", new CaptureCallback(activity), activity);
					Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
	
}
