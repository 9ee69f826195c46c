package com.talrelor.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrelor.BackendTestBase;
import com.talrelor.wall.download.services.DownloadService;
import com.talrelor.wall.net.DownloadCache;
import com.talrelor.wall.util.WallConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OfferWallTest extends BackendTestBase {
	Activity host;
	OffersActivity wall;
	WebView web;

	/** The app opens the wall; Android starts the activity the SDK asked for. */
	void openWall(JSONObject extra) {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		OffersManager.showOffers(host, "app-key-1", extra);
		Intent started = shadowOf(host).getNextStartedActivity();
		wall = Robolectric.buildActivity(OffersActivity.class, started).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		web = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
	}

	/** The page calls the SDK. */
	void page(String url) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void showOffersOpensThePageAndFetchDataAnswersIt() throws Exception {
		openWall(new JSONObject().put("uid", "u7"));
		assertEquals(WallConstants.offersUrl, loaded());
		page("o2o://fetchData");
		String prefix = "javascript:sdkFn.callJsMethodInit('";
		assertTrue(loaded().startsWith(prefix));
		JSONObject init = new JSONObject(loaded().substring(prefix.length(), loaded().length() - 2));
		assertEquals("app-key-1", init.getString("appId"));
		assertEquals("u7", new JSONObject(init.getString("extraData")).getString("uid"));
		assertEquals("Android", init.getJSONObject("deviceInfo").getString("platform"));
	}

	@Test
	public void downloadRunsToTheInstallerAndReports() throws Exception {
		openWall(null);
		JSONObject task = new JSONObject().put("packageName", "com.example.game").put("advertId", "w-1")
				.put("sessionId", "s-1").put("appName", "Game").put("appStep", 128)
				.put("downloadUrl", "http://127.0.0.1:" + backend.port() + "/files/game.apk?size=200000&rate=400000");
		page("o2o://download:/" + URLEncoder.encode(task.toString(), "UTF-8"));
		Intent service = shadowOf(wall.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		awaitBody("/offer_wall/track_log", "value", 128);

		final List<String> pageCalls = new ArrayList<String>();
		waitUntil(() -> {
			if (!pageCalls.contains(loaded()))
				pageCalls.add(loaded());
			return loaded().startsWith("javascript:sdkFn.downloadComplete");
		});
		assertTrue(pageCalls.get(pageCalls.size() - 2).startsWith("javascript:sdkFn.downloadProcess('w-1','"));
		assertEquals("javascript:sdkFn.downloadComplete('w-1')", loaded());
		File apk = new File(DownloadCache.sCacheDir, "com.example.game.apk");
		assertEquals(200000, apk.length());
		Intent installer = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(apk.getPath(), installer.getData().getPath());
		awaitBody("/offer_wall/track_log", "value", 129);
	}
}
