package com.talrelor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talrelor.BackendTestBase;
import com.talrelor.ad.listener.O2OAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerAdTest extends BackendTestBase {

	/** Records what the app hears. */
	static final class Heard implements O2OAdListener {
		final StringBuilder calls = new StringBuilder();
		public void onAdSuccess() { calls.append("success;"); }
		public void onAdFailed() { calls.append("failed;"); }
		public void onClick() { calls.append("click;"); }
		public void onClose() { calls.append("close;"); }
	}

	LinearLayout container;

	AdView banner(Heard heard) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new LinearLayout(activity);
		activity.setContentView(container, new ViewGroup.LayoutParams(-1, -2));
		AdView ad = AdView.createBanner(activity, container, 3, "banner-1");
		ad.setAdListener(heard);
		ad.request();
		return ad;
	}

	@Test
	public void bannerLoadsShowsAndLogs() throws Exception {
		final Heard heard = new Heard();
		banner(heard);
		JSONObject request = awaitBody("/request_advert", "request_type", 100);
		assertEquals("320*50", request.getString("size"));

		final WebView web = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://ad.example/creative/ad100-"));

		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		waitUntil(() -> heard.calls.length() > 0);
		assertEquals("success;", heard.calls.toString());
		assertEquals(50, container.getLayoutParams().height);
		awaitBody("/request_advert_track_log", "log_type", 2);
		awaitBody("/request_advert_track_log", "log_type", 1);
	}

	@Test
	public void answerOtherThan200Fails() throws Exception {
		backend.removeAd(100);
		final Heard heard = new Heard();
		banner(heard);
		waitUntil(() -> heard.calls.length() > 0);
		assertEquals("failed;", heard.calls.toString());
	}
}
