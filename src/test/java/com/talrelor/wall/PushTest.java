package com.talrelor.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrelor.BackendTestBase;
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.wall.util.PrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

public class PushTest extends BackendTestBase {
	final Application app = RuntimeEnvironment.getApplication();

	/** The push SDK hands the receiver what it got. */
	void pushed(Bundle bundle) {
		new PayloadPushReceiver().onReceive(app, new Intent().putExtras(bundle));
	}

	Bundle message(int channel) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 10001);
		bundle.putByteArray("payload", new JSONObject().put("title", "Title " + channel).put("message", "Text")
				.put("channel", channel).toString().getBytes());
		return bundle;
	}

	String lastPushLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushManager");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void initSavesTheKeyStartsPushAndAClientIdRegistersAndTags() throws Exception {
		OffersManager.initPushManager(app, "push-key");
		assertEquals("push-key", PrefsUtils.getAppKey(app));
		assertEquals("initialize: com.talrelor.sdk", lastPushLog());

		Bundle bundle = new Bundle();
		bundle.putInt("action", 10002);
		bundle.putString("clientid", "cid-1");
		pushed(bundle);
		JSONObject registration = awaitBody("/offer_wall/push_register", "clientId", "cid-1");
		assertEquals("push-key", registration.getString("appKey"));
		assertEquals(AdDeviceInfo.getInstance(app).getDeviceId(), registration.getString("deviceId"));
		assertEquals("setTag: push-key", lastPushLog());
	}

	@Test
	public void aMessageIsPostedOnlyForAChannelSwitchedOnInTheManifest() throws Exception {
		install(app.getPackageName());
		Bundle meta = new Bundle();
		meta.putBoolean("O2OMOBI_OFFERS_SWITCH", true);
		meta.putBoolean("O2OMOBI_RECOMMENDS_SWITCH", false);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		pushed(message(1));
		assertEquals(0, posted.size());
		pushed(message(0));
		assertEquals(1, posted.size());
		assertEquals("Title 0", posted.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
	}
}
