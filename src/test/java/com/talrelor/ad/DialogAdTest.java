/*
 * Robolectric tests for dialog ads: popup, full screen and open screen. Each test asks for an ad
 * through `show`, which checks the request type and keeps the requested size and the dialog's
 * content view. The page is then finished by hand through `BannerAdTest.pageShown`, after which
 * the SDK shows its dialog. Tests then advance the main looper's clock or click the close view,
 * and check whether the dialog is still showing and what the listener heard. Backend durations
 * come from `setAd`, whose first argument matches the request type asserted in `show`.
 */
package com.talrelor.ad;

import static com.talrelor.ad.BannerAdTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrelor.BackendTestBase;
import com.talrelor.ad.BannerAdTest.Heard;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric's default screen, 320 by 470 dp, is the size full-screen and open-screen ads ask
 * for.
 */
public class DialogAdTest extends BackendTestBase {
	/**
	 * One listener serves every `show` in a test, so tests clear it before showing a second ad,
	 * because `show` expects exactly "success;".
	 */
	final Heard heard = new Heard();
	/** The dialog's ad square or screen: the page and, but for the open screen, a close button. */
	ViewGroup content;
	/** The size the SDK asked the server for. */
	String asked;

	/**
	 * Each ad gets a new host activity.
	 */
	Activity app() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The app requests the ad; once its page has loaded the SDK shows its dialog. */
	Dialog show(AdView ad, int type) throws Exception {
		// Request bodies accumulate across a test, so the new request is picked by the index the
		// list had before this call.
		final int sent = backend.bodies("/request_advert").size();
		ad.setAdListener(heard);
		ad.request();
		waitUntil(() -> backend.bodies("/request_advert").size() > sent);
		JSONObject request = backend.bodies("/request_advert").get(sent);
		assertEquals(type, request.getInt("request_type"));
		asked = request.getString("size");
		// The page's parent is the ad's square or screen; child 1 of it is the close view where
		// there is one.
		content = (ViewGroup) BannerAdTest.pageShown(ad, heard).getParent();
		assertEquals("success;", heard.calls.toString());
		// The dialog is created only after the page finishes, so it is looked up here, not
		// earlier.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void popupShowsASquareThatClosesAfterItsDurationAndFitsTheTurnedScreen() throws Exception {
		backend.setAd(5, 3, 0);
		Dialog dialog = show(AdView.createPopup(app(), "popup-1"), 5);
		// 580/640 of the 720 px width: 652 px, 326 dp
		assertEquals("326*326", asked);
		// In pixels at xhdpi, twice the 326 dp that was asked for, in both directions.
		assertEquals(652, content.getLayoutParams().width);
		assertEquals(652, content.getLayoutParams().height);
		// Child 0 is the page, and child 1 is the close button.
		assertTrue(content.getChildAt(1) instanceof ImageView);
		// `setAd(5, 3, 0)` gives the popup 3000 ms: showing at 2900 ms, gone at 3000 ms.
		idle(2900);
		assertTrue(dialog.isShowing());
		idle(100);
		assertFalse(dialog.isShowing());
		assertEquals("success;close;", heard.calls.toString());

		// the phone turns: 580/640 of the 720 px height
		RuntimeEnvironment.setQualifiers("+land");
		heard.calls.setLength(0);
		// In landscape the 720 px side is the height, so the same 326 dp square is asked for and
		// 652 px tall.
		show(AdView.createPopup(app(), "popup-2"), 5);
		assertEquals("326*326", asked);
		assertEquals(652, content.getLayoutParams().height);
	}

	@Test
	public void fullScreenShowsUntilItsIconIsTapped() throws Exception {
		// No `setAd` here, so the dialog stays for whatever duration the backend gives by default;
		// at 29000 ms it is still showing.
		Dialog dialog = show(AdView.createFullScreen(app(), "full-1"), 4);
		assertEquals("320*470", asked);
		// -1 is MATCH_PARENT: the full-screen content spans the dialog's width.
		assertEquals(-1, content.getLayoutParams().width);
		idle(29000);
		assertTrue(dialog.isShowing());
		content.getChildAt(1).performClick();
		// `idle(0)` runs the dismissal posted by the click without moving the clock.
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals("success;close;", heard.calls.toString());
	}

	@Test
	public void openScreenIgnoresBackAndClosesAfterFiveSeconds() throws Exception {
		Dialog dialog = show(AdView.createOpenScreen(app(), "open-1"), 6);
		assertEquals("320*470", asked);
		// A full back press, down then up, leaves the open screen up; only the 5000 ms timer
		// closes it.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(4900);
		assertTrue(dialog.isShowing());
		idle(100);
		assertFalse(dialog.isShowing());
		assertEquals("success;close;", heard.calls.toString());
	}

	@Test
	public void popupButtonClosesAtOnceAndFullScreenTimerAfterItsDuration() throws Exception {
		Dialog popup = show(AdView.createPopup(app(), "popup-2"), 5);
		// The popup's close button dismisses it without waiting for its duration.
		content.getChildAt(1).performClick();
		idle(0);
		assertFalse(popup.isShowing());
		assertEquals("success;close;", heard.calls.toString());

		heard.calls.setLength(0);
		// With `setAd(4, 2, 0)` the full screen closes by its timer after 2000 ms, even though it
		// has a close icon.
		backend.setAd(4, 2, 0);
		Dialog full = show(AdView.createFullScreen(app(), "full-2"), 4);
		idle(2000);
		assertFalse(full.isShowing());
		assertEquals("success;close;", heard.calls.toString());
	}
}
