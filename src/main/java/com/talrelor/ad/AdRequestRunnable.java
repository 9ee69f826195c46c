/*
 * Posts a prepared ad request body on a background thread, parses the JSON reply into an AdInfo
 * and reports one outcome to the listener. A reply with code 200 gives onAdLoaded, and anything
 * else gives onAdLoadFailed.
 */
package com.talrelor.ad;

import android.text.TextUtils;

import com.talrelor.ad.listener.AdLoadListener;
import com.talrelor.ad.model.AdInfo;
import com.talrelor.wall.net.HttpPoster;
import com.talrelor.wall.net.HttpResult;
import com.talrelor.ad.util.AdLogger;

import org.json.JSONObject;

final class AdRequestRunnable implements Runnable {

	private final String requestBody;
	private final AdLoadListener listener;

	AdRequestRunnable(AdRequestSender adRequester, String postStr,
			AdLoadListener listener) {
		this.requestBody = postStr;
		this.listener = listener;
	}

	@Override
	public final void run() {
		// 获取广告数据
		try {
			// The sender passed to the constructor is not kept; only the body string is sent, as
			// bytes in the platform default charset.
			HttpResult response = HttpPoster.post("http://ad.example/request_advert",
					requestBody.getBytes());
			AdLogger.log("result--"+response.body);
			switch (response.status) {
			case SUCCESS:
				// An empty body throws, so the catch below reports the failure.
				if (TextUtils.isEmpty(response.body)) {
					throw new Exception("返回结果数据为空");
				}
				JSONObject json = new JSONObject(response.body);

				AdInfo info = new AdInfo();
				// The opt getters return 0 or an empty string for missing keys, so a reply without
				// "code" counts as failure.
				int code = json.optInt("code");
				String msg = json.optString("msg");
				long durationShow = json.optLong("duration_show");
				String id = json.optString("_id");
				String redirectUrl = json.optString("redirect_url");
				String requestUrl = json.optString("request_url");
				String type = json.optString("type");
				int clickAction = json.optInt("click_action");
				int shake = json.optInt("shake");
				info.setAdvertId(id);
				info.setRedirectUrl(redirectUrl);
				info.setUrl(requestUrl);
				info.setType(type);
				info.setClickAction(clickAction);
				info.setDuration(durationShow);
				info.setShake(shake);

				// 处理结果
				if (code == 200) {
					// The listener is called on this worker thread, not the main thread.
					listener.onAdLoaded(info);
				} else {
					new Exception(msg);
					listener.onAdLoadFailed();
				}
				break;
			case FAILURE:
				new Exception(response.body);
				listener.onAdLoadFailed();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onAdLoadFailed();
		}
	}

}
