/*
 * Robolectric tests for the floating ad icon: creating an `AdFloatTip` sends the request by
 * itself, and on success the SDK adds a 45 px icon as its own window. Touch events sent to that
 * window tell a tap, which opens `AdActivity` and removes the icon, from a drag, which moves the
 * icon and then snaps it to a side. Windows are read from Robolectric's window manager shadow, and
 * reports are checked on the backend's `/record_shanpai_info` log. One test shows the icon twice;
 * the other checks that a failed request adds no icon.
 */
package com.talrelor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talrelor.BackendTestBase;
import com.talrelor.ad.BannerAdTest.Heard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class FloatTipTest extends BackendTestBase {
	final Heard heard = new Heard();

	/**
	 * There is no `request()` call: the constructor alone sends the request, with type 7.
	 */
	AdFloatTip tip() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdFloatTip tip = new AdFloatTip(activity, "float-1");
		tip.setAdListener(heard);
		awaitBody("/request_advert", "request_type", 7);
		waitUntil(() -> heard.calls.length() > 0);
		return tip;
	}

	/**
	 * Lists the views added through the application's window manager, where the icon appears as a
	 * window.
	 */
	static List<View> windows() {
		Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * Coordinates are in the icon's own frame. Down and up share one timestamp, so no time passes
	 * between them.
	 */
	static void touch(View icon, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * The SDK keeps the first window manager it gets in a static field, as one app process would;
	 * Robolectric gives each test a new one. So this is the only test that shows an icon.
	 */
	@Test
	public void iconShowsATapOpensTheAdADragSnapsToASideAndCloseRemovesIt() throws Exception {
		tip();
		assertEquals("success;", heard.calls.toString());
		// The icon is the most recently added window.
		View icon = windows().get(windows().size() - 1);
		// 45 by 45 px on the default mdpi screen.
		assertEquals(45, icon.getLayoutParams().width);
		assertEquals(45, icon.getLayoutParams().height);
		// The `log_type` 1 record carries the advert id that the tap's intent must repeat.
		String id = awaitBody("/record_shanpai_info", "log_type", 1).getString("advert_id");

		// A 3 px movement between down and up still counts as a tap.
		touch(icon, MotionEvent.ACTION_DOWN, 300, 200);
		touch(icon, MotionEvent.ACTION_UP, 303, 200);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getStringExtra("advertId"));
		// The address is built from the advert id and asks for size "0*0".
		assertEquals("http://ad.example/creative/" + id + "?size=0*0", opened.getStringExtra("url"));
		// A tap reports a click and then a close, and the icon is removed as it opens the ad.
		assertEquals("success;click;close;", heard.calls.toString());
		assertFalse(windows().contains(icon));
		awaitBody("/record_shanpai_info", "log_type", 0);

		heard.calls.setLength(0);
		// A second icon in the same test reuses the window manager the SDK already holds.
		AdFloatTip tip = tip();
		icon = windows().get(windows().size() - 1);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) icon.getLayoutParams();
		// Moving from (20,20) to (100,300) shifts x by the same 80, so the icon follows the finger
		// while it is held.
		touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
		touch(icon, MotionEvent.ACTION_MOVE, 100, 300);
		assertEquals(80, at.x);
		// Released at x 80, the icon snaps to the left edge, 0.
		touch(icon, MotionEvent.ACTION_UP, 100, 300);
		assertEquals(0, at.x);
		touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
		touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
		touch(icon, MotionEvent.ACTION_UP, 200, 300);
		// Released after an x shift of 180, the icon snaps to the right edge: screen width 320
		// minus icon width 45.
		assertEquals(320 - 45, at.x);
		// Neither drag opened the ad.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// `close()` removes the icon and reports `close`, with no click.
		tip.close();
		assertFalse(windows().contains(icon));
		assertEquals("success;close;", heard.calls.toString());
	}

	@Test
	public void failedRequestFailsAndShowsNoIcon() throws Exception {
		backend.removeAd(7);
		tip();
		assertEquals("failed;", heard.calls.toString());
		// No window of the icon's type was added.
		for (View window : windows())
			assertFalse(window instanceof AdFloatWindow);
	}
}
