/*
 * Handles push broadcasts that arrive as a Bundle whose integer "action" selects the work. A JSON
 * payload becomes a status-bar notification that opens this app's launch activity, gated by an app
 * switch chosen by the payload's channel. A client id is sent to the backend together with the app
 * key and device id, and the app key is then bound as the device's push tag.
 */
package com.talrelor.wall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.talrelor.wall.model.PushClientInfo;
import com.talrelor.wall.net.PushRequest;
import com.talrelor.wall.util.AppUtils;
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.wall.util.Logger;
import com.talrelor.wall.util.PrefsUtils;

import org.json.JSONObject;

/**
 * gexin message notification
 */
public class PayloadPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// Action 10001 carries a byte payload and 10002 a client id string; every other action is
		// ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			try {
				// The bytes are decoded with the platform default charset and parsed as JSON.
				// optInt yields 0 when "channel" is absent, so such a payload takes the offers
				// branch.
				String messageStr = new String(payload);
				Logger.info("透传消息:"+messageStr);
				JSONObject object = new JSONObject(messageStr);
				String title = object.optString("title");
				String messageText = object.optString("message");
				int channel = object.optInt("channel");
				
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				// 跳转到应用的启动页
				Context packageContext = context.getApplicationContext();
				PackageManager packageManager = packageContext.getPackageManager();
				Intent mainIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
				// Without a launchable activity there is nothing for the notification to open, so
				// none is posted.
				if(mainIntent == null){
					return;
				}
				// PendingIntent的Flag
				int flag = PendingIntent.FLAG_UPDATE_CURRENT;

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				// 用开机时长作为PendingIntent的请求码
				int id = (int) SystemClock.uptimeMillis();

				Notification.Builder builder = new Notification.Builder(context);
				builder.setContentTitle(title);
				builder.setContentText(messageText);
				// 设置状态栏小图标
				builder.setSmallIcon(context.getApplicationInfo().icon);
				// 设置点击后自动清除通知
				builder.setAutoCancel(true).setTicker(messageText);
				builder.setDefaults(Notification.DEFAULT_ALL);
				
				// Channel 0 posts only while the offers switch is on, and channel 1 only while the
				// recommends switch is on; any other channel posts nothing. Both branches use
				// notification id 1, so each new push replaces the previous notification.
				boolean isOffersSwitchOn = AppUtils.isSwitchOn(context, "O2OMOBI_OFFERS_SWITCH");
				if(isOffersSwitchOn && channel == 0){
					stackBuilder.addNextIntent(mainIntent);
					PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, flag);
					builder.setContentIntent(pendingIntent);
					// 最后将它传入NotificationManager即可；
					nm.notify(1, builder.build());
				}
				boolean isRecommendSwitchOn = AppUtils.isSwitchOn(context, "O2OMOBI_RECOMMENDS_SWITCH");
				if(isRecommendSwitchOn && 1 == channel){
					stackBuilder.addNextIntent(mainIntent);
					PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, flag);
					builder.setContentIntent(pendingIntent);
					
					// 最后将它传入NotificationManager即可；
					nm.notify(1, builder.build());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Logger.debug("clientid:"+cid);
			// An empty client id stops here, before anything is sent or any tag is bound.
			if(TextUtils.isEmpty(cid)){
				return;
			}
			//向后台发送cid
	        PushClientInfo info = new PushClientInfo();
	        AdDeviceInfo deviceInfo = AdDeviceInfo.getInstance(context);
	        info.setAppKey(PrefsUtils.getAppKey(context));
	        info.setDeviceId(deviceInfo.getDeviceId());
	        info.setClientId(cid);
	        // The request body is PushClientInfo's toString output.
	        new PushRequest().send(info.toString());

	        // 初始化标签
	        String tagString = PrefsUtils.getAppKey(context);
	        // The client id has already been sent at this point, so a missing app key skips only
	        // the tag binding.
	        if(TextUtils.isEmpty(tagString)){
	        	return;
	        }
			Tag tag = new Tag();
			tag.setName(tagString);
			Tag[] tags = new Tag[] { tag };
			int ret = PushManager.getInstance().setTag(context, tags);
			// The setTag result code is only logged and never acted on.
			Logger.debug("push tag bind status:"+ret);
			break;
		default:
			break;
		}
	}
}
