package com.talrelor.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.talrelor.BackendTestBase;
import com.talrelor.wall.download.services.DownloadTaskExtra;
import com.talrelor.wall.net.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class WallReceiverTest extends BackendTestBase {
	static final String GAME = "com.example.game";
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** Android tells the receiver that the package was installed. */
	void added(String pkg) {
		install(pkg);
		new WallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
	}

	/** The wall stored Game's download for its install, as OffersLayout does once the download completes. */
	void downloaded(String advertId, long trial) {
		DownloadTaskExtra extra = new DownloadTaskExtra();
		extra.setPackageName(GAME);
		extra.setAdvertId(advertId);
		extra.setSessionId("s-1");
		extra.setAppName("Game");
		extra.setLivingTime(trial);
		extra.setTaskType("download:");
		PreferenceHelper.putString(app, GAME, extra.toString());
	}

	/** Android delivers the alarm when its time comes. */
	void fireAlarm() {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installOfADownloadReports130OpensTheAppAndReports131WithTheToast() throws Exception {
		added("com.example.other");
		assertNull(shadowOf(app).getNextStartedActivity());

		downloaded("w-1", 0);
		added(GAME);
		assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		awaitBody("/offer_wall/track_log", "value", 130);
		awaitBody("/offer_wall/track_log", "value", 131);
		waitUntil(() -> OfferWallTest.DONE.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", PreferenceHelper.getString(app, GAME));
		assertEquals(2, backend.hits("/offer_wall/"));
	}

	@Test
	public void trialAlarmReports132OnlyWithTheAppInFrontAndDropsItsMarker() throws Exception {
		downloaded("w-1", 60000);
		added(GAME);
		assertEquals("w-1", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("advertId"));
		assertEquals(GAME + "_w-1", PreferenceHelper.getString(app, GAME + "_w-1"));
		fireAlarm();
		assertEquals("", PreferenceHelper.getString(app, GAME + "_w-1"));

		downloaded("w-2", 60000);
		added(GAME);
		toFront(GAME);
		fireAlarm();
		assertEquals("", PreferenceHelper.getString(app, GAME + "_w-2"));
		assertEquals("w-2", awaitBody("/offer_wall/track_log", "value", 132).getString("advertId"));
		waitUntil(() -> OfferWallTest.DONE.equals(ShadowToast.getTextOfLatestToast()));
	}
}
