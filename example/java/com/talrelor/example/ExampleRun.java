package com.talrelor.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talrelor.ad.AdFloatWindow;
import com.talrelor.wall.OffersActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/**
 * Runs ExampleActivity under Robolectric (Android's stand-in) against the backend stand-in, and prints
 * what each call led to. Robolectric's web views load nothing, so this plays the pages: each ad page
 * "finishes loading" and the wall page asks the SDK for its data. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleRun.PrintingWebView.class)
public class ExampleRun {

	/** Robolectric's web view, printing what the SDK loads and keeping the views it made. */
	@Implements(WebView.class)
	public static class PrintingWebView extends ShadowWebView {
		/**
		 * Static, so it collects views from every WebView in the JVM and is never cleared. Step 2
		 * loops over a copy, so a view added during the loop cannot break it.
		 */
		static final List<WebView> views = new ArrayList<WebView>();
		/**
		 * Robolectric injects the real WebView that this shadow belongs to.
		 */
		@RealObject
		WebView view;

		/**
		 * Views are recorded when they get a chrome client, since that is the client step 2 fires.
		 * The last view recorded is taken as the wall page in step 3.
		 */
		@Implementation
		@Override
		protected void setWebChromeClient(WebChromeClient client) {
			super.setWebChromeClient(client);
			views.add(view);
		}

		@Implementation
		@Override
		protected void loadUrl(String url) {
			super.loadUrl(url);
			// URLs over 160 chars are cut to their first 160 plus "...". For example, a 300-char
			// URL prints as 163 chars.
			System.out.println("  SDK loads " + (url.length() > 160 ? url.substring(0, 160) + "..." : url));
		}
	}

	@Test
	public void run() throws Exception {
		// The proxy properties are set after start(), so they carry the port the server reports.
		BackendServer backend = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));

		System.out.println("1. The app's screen starts: banner, popup and floating ad are requested");
		// setup() takes the activity through create, start and resume, so onCreate's ad calls run
		// here. settle() then waits for 3 hits.
		ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		settle(backend, 3);

		System.out.println("2. The ad pages finish loading");
		// Views that never loaded a URL are skipped, since no page there could finish.
		for (WebView view : new ArrayList<WebView>(PrintingWebView.views)) {
			if (shadowOf(view).getLastLoadedUrl() != null)
				shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		}
		// The number is compared with backend.hits("/") as it stands. It is not a count since the
		// previous settle.
		settle(backend, 5);
		System.out.println("  banner box is " + app.bannerBox.getLayoutParams().height + " px high");
		System.out.println("  popup dialogs shown: " + ShadowDialog.getShownDialogs().size());
		// The floating icon is looked for among the views held by the application's WindowManager,
		// not in the activity's layout.
		WindowManager windows = (WindowManager) app.getApplication().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadowWindows = Shadow.extract(windows);
		for (View view : shadowWindows.getViews()) {
			if (view instanceof AdFloatWindow)
				System.out.println("  floating ad icon on screen, " + view.getLayoutParams().width + " px wide");
		}

		System.out.println("3. The user opens the offer wall");
		app.wallButton.performClick();
		// The click only records an Intent. The wall activity is built from it by hand.
		Intent started = shadowOf(app).getNextStartedActivity();
		OffersActivity wall = Robolectric.buildActivity(OffersActivity.class, started).setup().get();
		// Assumes the wall's web view is the newest view that got a chrome client.
		WebView page = PrintingWebView.views.get(PrintingWebView.views.size() - 1);
		System.out.println("  the wall page asks for its data (o2o://fetchData)");
		// Calling the client directly plays the page's request for data, since no page script
		// runs.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "o2o://fetchData");

		System.out.println("4. What the backend stand-in received");
		// Bodies with log_type print that field. All others print request_type and size, and
		// body.get throws JSONException if either key is missing.
		for (String path : new String[] { "/request_advert", "/request_advert_track_log", "/record_shanpai_info" }) {
			for (JSONObject body : backend.bodies(path)) {
				System.out.println("  " + path + "  " + (body.has("log_type") ? "log_type " + body.get("log_type")
						: "request_type " + body.get("request_type") + " size " + body.get("size")));
			}
		}
		wall.finish();
		backend.stop();
	}

	/** Lets the SDK's threads and the main looper run until the stand-in has had that many requests. */
	private static void settle(BackendServer backend, int requests) throws InterruptedException {
		// Polls every 50 ms for at most 5 s, idling the main looper each time so messages posted
		// by SDK threads run. The final 300 ms sleep and idle let work after the last counted
		// request finish. A timeout is silent: the loop just ends.
		long deadline = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < deadline && backend.hits("/") < requests) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
