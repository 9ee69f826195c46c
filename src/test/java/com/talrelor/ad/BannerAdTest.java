package com.talrelor.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talrelor.BackendTestBase;
import com.talrelor.ad.listener.O2OAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The `backend`, `waitUntil` and `awaitBody` used below come from `BackendTestBase`; counts such
 * as `requests()` cover every body received in the current test.
 */
public class BannerAdTest extends BackendTestBase {

	/** Records what the app hears. */
	static final class Heard implements O2OAdListener {
		/**
		 * Tests compare the whole string, so both the order and the number of calls matter; tests
		 * that show a second ad clear it with `setLength(0)` first.
		 */
		final StringBuilder calls = new StringBuilder();
		public void onAdSuccess() { calls.append("success;"); }
		public void onAdFailed() { calls.append("failed;"); }
		public void onClick() { calls.append("click;"); }
		public void onClose() { calls.append("close;"); }
	}

	/**
	 * Both fields are replaced on each `banner` call, so they refer to the latest banner's
	 * activity and container.
	 */
	Activity activity;
	LinearLayout container;

	/**
	 * A width of -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The request is sent before this
	 * returns, so callers only wait for its effects.
	 */
	AdView banner(int width, Heard heard) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new LinearLayout(activity);
		activity.setContentView(container, new ViewGroup.LayoutParams(width, -2));
		// The container must be measured before the banner is created, because the banner size is
		// chosen from its width.
		shadowOf(getMainLooper()).idle(); // lays the container out
		AdView ad = AdView.createBanner(activity, container, 3, "banner-1");
		ad.setAdListener(heard);
		ad.request();
		return ad;
	}

	/**
	 * The page the SDK loads for the ad finishes loading; waits until the app hears of it. A dialog ad
	 * shows its dialog only after that, so the page is reached through the ad view's field.
	 */
	static WebView pageShown(AdView ad, Heard heard) throws Exception {
		// Reflection is used because the page is not always in a view hierarchy the test can walk:
		// a dialog ad's view is not attached before the page finishes.
		final WebView web = ReflectionHelpers.getField(ad.adContent, "webView");
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// Robolectric's WebView loads nothing, so reaching 100 percent is reported by hand to run
		// the SDK's page-finished path.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// The listener is not guaranteed to be called before `onProgressChanged` returns, so the
		// test polls instead of asserting at once.
		waitUntil(() -> heard.calls.length() > 0);
		return web;
	}

	static void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	int requests() throws Exception {
		// The backend sees requests in real time, not on Robolectric's clock, so a count taken
		// straight after idling could miss a request still in flight.
		Thread.sleep(300); // time for a request the SDK sent to arrive
		return backend.bodies("/request_advert").size();
	}

	@Test
	public void bannerLoadsShowsAndLogs() throws Exception {
		final Heard heard = new Heard();
		banner(-1, heard);
		JSONObject request = awaitBody("/request_advert", "request_type", 100);
		assertEquals("320*50", request.getString("size"));

		// The banner puts a holder view into the container, and the page is that holder's first
		// child.
		final WebView web = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// `awaitBody` waits for request type 100, and the creative URL carries the same ad number.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://ad.example/creative/ad100-"));

		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		waitUntil(() -> heard.calls.length() > 0);
		assertEquals("success;", heard.calls.toString());
		// After success the container's height is set to the chosen size's 50, the height part of
		// "320*50".
		assertEquals(50, container.getLayoutParams().height);
		// Two track logs follow the success, with `log_type` 2 and 1.
		awaitBody("/request_advert_track_log", "log_type", 2);
		awaitBody("/request_advert_track_log", "log_type", 1);
	}

	@Test
	public void answerOtherThan200Fails() throws Exception {
		// With ad 100 removed the backend answers other than 200, so the listener hears only
		// `failed`.
		backend.removeAd(100);
		final Heard heard = new Heard();
		banner(-1, heard);
		waitUntil(() -> heard.calls.length() > 0);
		assertEquals("failed;", heard.calls.toString());
	}

	@Test
	public void shownBannerAsksAgainAfterItsDuration() throws Exception {
		// The second argument of `setAd` sets the duration, 5 here, which the timing below treats
		// as 5000 ms.
		backend.setAd(100, 5, 0);
		Heard heard = new Heard();
		pageShown(banner(-1, heard), heard);
		// After 4900 ms on the main looper's clock there is still one request; 100 ms more reaches
		// 5000 and the second request is sent.
		idle(4900);
		assertEquals(1, requests());
		idle(100);
		waitUntil(() -> backend.bodies("/request_advert").size() == 2);
	}

	@Test
	public void bannerSizeStepsDownToFitTheContainer() throws Exception {
		// Each pass builds its own activity. Robolectric's default screen is mdpi, so pixels equal
		// dp: 800 fits 728*90, while 500 is too narrow for it and steps down to 468*60.
		for (int width : new int[] { 800, 500 })
			banner(width, new Heard());
		awaitBody("/request_advert", "size", "728*90");
		awaitBody("/request_advert", "size", "468*60");
	}

	@Test
	public void tooNarrowContainerFailsWithoutAsking() throws Exception {
		Heard heard = new Heard();
		banner(100, heard);
		// The failure is checked with no wait, so a container 100 wide fails inside `request()`
		// itself, and no request reaches the backend.
		assertEquals("failed;", heard.calls.toString());
		assertEquals(0, requests());
	}

	@Test
	public void hiddenBannerWaitsUntilShownAgain() throws Exception {
		backend.setAd(100, 5, 0);
		Heard heard = new Heard();
		AdView ad = banner(-1, heard);
		// Robolectric marks no window visible: the test plays the window's visibility.
		View window = activity.getWindow().getDecorView();
		window.dispatchWindowVisibilityChanged(View.VISIBLE);
		pageShown(ad, heard);
		// While the window is hidden, 60000 ms, far beyond the 5 s duration, passes without a new
		// request.
		window.dispatchWindowVisibilityChanged(View.GONE);
		idle(60000);
		assertEquals(1, requests());
		// After the window becomes visible again, the full duration runs once more: 4900 ms still
		// gives one request, and 5000 gives the second.
		window.dispatchWindowVisibilityChanged(View.VISIBLE);
		idle(4900);
		assertEquals(1, requests());
		idle(100);
		waitUntil(() -> backend.bodies("/request_advert").size() == 2);
	}

	@Test
	public void shakeRunsThePageOnceAndStopsListening() throws Exception {
		backend.setAd(100, 30, 1);
		Heard heard = new Heard();
		AdView ad = banner(-1, heard);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer must be registered before the page is shown, because the listener is
		// registered at that point, as the next assertion checks.
		shadowOf(sensors).addSensor(accelerometer);
		WebView web = pageShown(ad, heard);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		// Two readings with gravity on z and x jumping from 0 to 20 count as one shake.
		for (float x : new float[] { 0, 20 })
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 9.8f }).build());
		// Runs what the SDK posted to the main thread, where the JavaScript call is loaded.
		shadowOf(getMainLooper()).idle();
		assertEquals("javascript:callJsMethodShake()", shadowOf(web).getLastLoadedUrl());
		// After one shake the SDK unregisters, so later readings reach nothing.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	/** What the page's command asked Android to start: action, data, component and the named extra. */
	String opens(WebView web, String command, String extra) {
		// Loading `command` as a navigation lets the SDK's WebViewClient handle it, as a tap in
		// the page would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, command);
		// `getNextStartedActivity` consumes the intent, so each call sees only what this command
		// started.
		Intent it = shadowOf(activity).getNextStartedActivity();
		// Missing parts print as "null". An extra name such as "-" is never set, so it yields
		// "null" on purpose.
		return it.getAction() + " " + it.getData() + " " + it.getComponent() + " " + it.getStringExtra(extra);
	}

	@Test
	public void pageCommandsOpenWhatTheyNameAndCountAsClicks() throws Exception {
		Heard heard = new Heard();
		WebView web = pageShown(banner(-1, heard), heard);
		// A plain `tel:` link opens the dialer but is not a click: the listener still holds only
		// `success`.
		assertEquals("android.intent.action.DIAL tel:110 null null", opens(web, "tel:110", "-"));
		assertEquals("success;", heard.calls.toString());
		assertEquals("android.intent.action.DIAL tel:120 null null", opens(web, "o2o://callWithPhone:/120", "-"));
		// The path's "%20" is decoded, so the SMS body is "hi there".
		assertEquals("android.intent.action.SENDTO smsto:130 null hi there",
				opens(web, "o2o://smsWithPhone:text:/130:/hi%20there", "sms_body"));
		// The address is percent-encoded inside the command and reaches the intent decoded.
		String address = "http%3A%2F%2Fx.example%2Fshop%3Fid%3D1";
		assertEquals("android.intent.action.VIEW http://x.example/shop?id=1 null null",
				opens(web, "o2o://openOutsideWithAddress:/" + address, "url"));
		// The in-app page and the map command both start `AdActivity` with the decoded address in
		// its `url` extra.
		String inside = "null null ComponentInfo{com.talrelor.sdk/com.talrelor.ad.AdActivity} http://x.example/shop?id=1";
		assertEquals(inside, opens(web, "o2o://openInsideWithAddress:/" + address, "url"));
		assertEquals(inside, opens(web, "o2o://mapWithAddress:/" + address, "url"));
		assertEquals("success;click;click;click;click;click;", heard.calls.toString());
		waitUntil(() -> backend.bodies("/request_advert_track_log").stream()
				.filter(log -> log.optInt("log_type") == 0).count() == 5);
	}
}
