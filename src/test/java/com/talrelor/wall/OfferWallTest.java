package com.talrelor.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrelor.BackendTestBase;
import com.talrelor.wall.download.services.DownloadService;
import com.talrelor.wall.download.services.DownloadTaskExtra;
import com.talrelor.wall.listener.WallListener;
import com.talrelor.wall.net.DownloadCache;
import com.talrelor.wall.net.PreferenceHelper;
import com.talrelor.wall.util.WallConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OfferWallTest extends BackendTestBase {
	static final String DONE = "\"Game\"积分任务已完成";
	Activity host;
	ActivityController<OffersActivity> controller;
	OffersActivity wall;
	WebView web;
	View spinner;

	/** The app opens the wall. */
	void openWall(JSONObject extra) {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		OffersManager.showOffers(host, "app-key-1", extra);
		startWall();
	}

	/** Android starts the activity the SDK asked for. */
	void startWall() {
		controller = Robolectric.buildActivity(OffersActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		wall = controller.get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		web = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		spinner = ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
	}

	/** The page calls the SDK. */
	void page(String url) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	void page(String function, JSONObject arg) throws Exception {
		page("o2o://" + function + ":/" + URLEncoder.encode(arg.toString(), "UTF-8"));
	}

	String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	JSONObject task(int step, String file) throws Exception {
		return new JSONObject().put("packageName", "com.example.game").put("advertId", "w-1").put("sessionId", "s-1")
				.put("appName", "Game").put("appStep", step)
				.put("downloadUrl", "http://127.0.0.1:" + backend.port() + "/files/game.apk?" + file);
	}

	Intent service() {
		return shadowOf(wall.getApplication()).getNextStartedService();
	}

	void startDownloadService() {
		Robolectric.buildService(DownloadService.class, service()).create().startCommand(0, 1);
	}

	Intent started() {
		return shadowOf(wall).getNextStartedActivity();
	}

	/** What the page's JavaScript reads from a single-quoted literal: its unicode and backslash escapes undone. */
	static String jsLiteral(String literal) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < literal.length(); i++) {
			char c = literal.charAt(i);
			if (c == '\\' && literal.charAt(++i) == 'u') {
				sb.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				sb.append(literal.charAt(i));
			}
		}
		return sb.toString();
	}

	@Test
	public void showOffersOpensThePageAndFetchDataAnswersIt() throws Exception {
		JSONObject extra = new JSONObject().put("uid", "player-42").put("tier", "O'gold");
		openWall(extra);
		assertEquals(WallConstants.offersUrl, loaded());
		page("o2o://fetchData");
		String prefix = "javascript:sdkFn.callJsMethodInit('";
		assertTrue(loaded().startsWith(prefix));
		String literal = loaded().substring(prefix.length(), loaded().length() - 2);
		assertFalse(literal.contains("'"));
		JSONObject init = new JSONObject(jsLiteral(literal));
		assertEquals("app-key-1", init.getString("appId"));
		assertEquals(extra.toString(), new JSONObject(init.getString("extraData")).toString());
		assertEquals("Android", init.getJSONObject("deviceInfo").getString("platform"));
	}

	@Test
	public void recommendsOffersAndOfflinePagesAndTheSpinnerUntilLoadingFinish() throws Exception {
		WallListener listener = new WallListener() {};
		OffersManager.setOffersListener(listener);
		assertSame(listener, OffersManager.getWallListener());
		host = Robolectric.buildActivity(Activity.class).setup().get();
		OffersManager.showRecommends(host, "app-key-2");
		startWall();
		assertEquals(WallConstants.recommendsUrl, loaded());
		OffersManager.showOffers(host, "app-key-3");
		startWall();
		assertEquals(WallConstants.offersUrl, loaded());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		page("o2o://loadingFinish");
		assertEquals(View.GONE, spinner.getVisibility());

		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		OffersManager.showOffers(host, "app-key-4");
		startWall();
		assertEquals(OffersLayout.DEFAULT_URL, loaded());
		page("o2o://networkStatus");
		assertEquals("javascript:callJsMethodNetwork('0')", loaded());
	}

	/** The phone is on that network now. */
	void network(int type, String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf((ConnectivityManager) wall.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void pageCallsAreAnswered() throws Exception {
		openWall(null);
		page("o2o://networkStatus");
		assertEquals("javascript:callJsMethodNetwork('1')", loaded());
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		page("o2o://networkType");
		page("o2o://awardPoints:/many");
		assertEquals("javascript:callJsMethodNetworkType('WIFI')", loaded());
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		page("o2o://networkType");
		assertEquals("javascript:callJsMethodNetworkType('MOBILE')", loaded());
		page("o2o://redirectToIntegralWall");
		assertEquals(WallConstants.WALL_URL, loaded());

		install(wall.getPackageName());
		page("o2o://createShortCut");
		List<Intent> sent = shadowOf(wall.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(wall.getPackageManager().getLaunchIntentForPackage(wall.getPackageName()).getComponent(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent());
		ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.talrelor.sdk:drawable/o2o_wall_shortcut", icon.resourceName);
		page("o2o://closeIntegralWall");
		assertTrue(wall.isFinishing());
	}

	void back() {
		wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyClosesGoesBackOrAsksThePageAndReopeningReloads() {
		openWall(null);
		back();
		assertTrue(wall.isFinishing());

		openWall(null);
		page("http://wall.example/offer_wall/detail.html?out=1");
		shadowOf(web).setCanGoBack(true);
		back();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		page("o2o://loadingFinish");
		back();
		assertEquals("javascript:sdkFn.backAction()", loaded());
		assertFalse(wall.isFinishing());
		controller.pause().stop().restart();
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void downloadRunsToTheInstallerAndReports() throws Exception {
		openWall(null);
		page("download", task(128, "size=200000&rate=400000").put("advertId", "w'1").put("showLogFlag", 1));
		startDownloadService();
		awaitBody("/offer_wall/track_log", "value", 2);
		awaitBody("/offer_wall/track_log", "value", 128);

		final List<String> pageCalls = new ArrayList<String>();
		waitUntil(() -> {
			if (!pageCalls.contains(loaded()))
				pageCalls.add(loaded());
			return loaded().startsWith("javascript:sdkFn.downloadComplete");
		});
		assertTrue(pageCalls.get(pageCalls.size() - 2).startsWith("javascript:sdkFn.downloadProcess('w\\u00271','"));
		assertEquals("javascript:sdkFn.downloadComplete('w\\u00271')", loaded());
		File apk = new File(DownloadCache.sCacheDir, "com.example.game.apk");
		assertEquals(200000, apk.length());
		Intent installer = started();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(apk.getPath(), installer.getData().getPath());
		awaitBody("/offer_wall/track_log", "value", 129);
		assertEquals("w'1", DownloadTaskExtra.fromJson(PreferenceHelper.getString(wall, "com.example.game")).getAdvertId());
	}

	@Test
	public void badAddressOrPackageNameGivesToastAndStartsNothing() throws Exception {
		openWall(null);
		page("download", task(128, "").put("downloadUrl", "no url"));
		assertEquals("下载地址有误", ShadowToast.getTextOfLatestToast());
		page("download", task(128, "size=10").put("packageName", "../game"));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("下载地址有误", ShadowToast.getTextOfLatestToast());
		assertNull(service());
	}

	@Test
	public void brokenOffDownloadGivesTheFailureToast() throws Exception {
		openWall(null);
		page("download", task(128, "size=200000&breakAt=50000"));
		startDownloadService();
		waitUntil(() -> "网络断开,Game下载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void installedAppIsOpenedAndSteps130And131ReportWithThePointsToast() throws Exception {
		openWall(null);
		install("com.example.game");
		page("download", task(128, "size=10"));
		assertEquals("com.example.game", started().getComponent().getPackageName());
		assertNull(service());

		page("download", task(130, "size=10"));
		assertEquals("com.example.game", started().getComponent().getPackageName());
		awaitBody("/offer_wall/track_log", "value", 131);
		waitUntil(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void step129InstallsTheApkStillThereOrDownloadsAgain() throws Exception {
		openWall(null);
		page("download", task(129, "size=10"));
		assertEquals(1, service().getIntExtra("downloadType", 0));

		File apk = new File(DownloadCache.sCacheDir, "com.example.game.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		page("download", task(129, "size=10"));
		Intent installer = started();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(apk.getPath(), installer.getData().getPath());
		assertEquals("s-1", DownloadTaskExtra.fromJson(PreferenceHelper.getString(wall, "com.example.game")).getSessionId());
	}

	@Test
	public void checkinOpensTheAppThenReports140OrTimesTheTrial() throws Exception {
		openWall(null);
		install("com.example.game");
		page("checkin", task(0, "").put("advertId", "c-1"));
		assertEquals("com.example.game", started().getComponent().getPackageName());
		assertEquals(140, awaitBody("/offer_wall/track_log", "advertId", "c-1").getInt("value"));
		waitUntil(() -> "\"Game".equals(ShadowToast.getTextOfLatestToast()));

		page("checkin", task(0, "").put("advertId", "c-2").put("delay", 60000));
		assertEquals("com.example.game", started().getComponent().getPackageName());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) wall.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals("checkin:", shadowOf(alarm.operation).getSavedIntent().getStringExtra("taskType"));
		assertEquals("com.example.game_c-2", PreferenceHelper.getString(wall, "com.example.game_c-2"));
		toFront("com.example.game");
		alarms.fireAlarm(alarm);
		waitUntil(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(140, awaitBody("/offer_wall/track_log", "advertId", "c-2").getInt("value"));
		assertEquals("", PreferenceHelper.getString(wall, "com.example.game_c-2"));
	}

	@Test
	public void checkinOfAnAppNotInstalledDownloadsIt() throws Exception {
		openWall(null);
		page("checkin", task(0, "size=10"));
		assertEquals("checkin:", ((DownloadTaskExtra) service().getParcelableExtra("downloadExtra")).getTaskType());
	}

	@Test
	public void sendShowLogReports2() throws Exception {
		openWall(null);
		page("sendShowLog", task(0, ""));
		assertEquals("s-1", awaitBody("/offer_wall/track_log", "value", 2).getString("sessionId"));
	}
}
