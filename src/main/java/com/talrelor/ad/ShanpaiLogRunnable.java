/*
 * Posts a record body on a background thread and turns the JSON reply into an AdInfo that holds
 * only the returned "url". That AdInfo goes to onAdLoaded when the reply has code 200, and any
 * other result gives onAdLoadFailed. Unlike AdRequestRunnable, every callback is guarded, so a
 * null listener is allowed and the outcome is simply dropped.
 */
package com.talrelor.ad;

import android.text.TextUtils;

import com.talrelor.ad.listener.AdLoadListener;
import com.talrelor.ad.model.AdInfo;
import com.talrelor.wall.net.HttpPoster;
import com.talrelor.wall.net.HttpResult;
import com.talrelor.ad.util.AdLogger;

import org.json.JSONObject;

final class ShanpaiLogRunnable implements Runnable {

	private final String requestBody;
	private final AdLoadListener listener;

	ShanpaiLogRunnable(ShanpaiLogSender adRequester, String postStr,
			AdLoadListener listener) {
		this.requestBody = postStr;
		this.listener = listener;
	}

	@Override
	public final void run() {
		// 上报记录并读取返回的url
		try {
			HttpResult response = HttpPoster.post("http://ad.example/record_shanpai_info",
					requestBody.getBytes());
			AdLogger.log("distinguish log--"+response.body);
			switch (response.status) {
			case SUCCESS:
				if (TextUtils.isEmpty(response.body)) {
					throw new Exception("返回结果数据为空");
				}
				JSONObject json = new JSONObject(response.body);

				// A missing "code" reads as 0 and counts as failure; a missing "url" becomes an
				// empty string.
				int code = json.optInt("code");
				String url = json.optString("url");

				AdInfo info = new AdInfo();
				info.setUrl(url);

				// 处理结果
				if(code == 200){
					if (listener != null) {
						// Runs on the worker thread, not the main thread.
						listener.onAdLoaded(info);
					}
				}else{
					if (listener != null) {
						new Exception(String.valueOf(code));
						listener.onAdLoadFailed();
					}
				}
				break;
			case FAILURE:
				if (listener != null) {
					new Exception(response.body);
					listener.onAdLoadFailed();
				}
				break;
			}
		} catch (Exception e) {
			// The exception is not printed, and the listener only learns that the call failed.
			if (listener != null) {
				listener.onAdLoadFailed();
			}
			
		}
	}

}
