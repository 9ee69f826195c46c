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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DialogAdTest extends BackendTestBase {
	final Heard heard = new Heard();
	/** The dialog's ad square or screen: the page and, but for the open screen, a close button. */
	ViewGroup content;
	/** The size the SDK asked the server for. */
	String asked;

	Activity app() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The app requests the ad; once its page has loaded the SDK shows its dialog. */
	Dialog show(AdView ad, int type) throws Exception {
		ad.setAdListener(heard);
		ad.request();
		asked = awaitBody("/request_advert", "request_type", type).getString("size");
		content = (ViewGroup) BannerAdTest.pageShown(ad, heard).getParent();
		assertEquals("success;", heard.calls.toString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void popupShowsASquareThatClosesAfterItsDuration() throws Exception {
		backend.setAd(5, 3, 0);
		Dialog dialog = show(AdView.createPopup(app(), "popup-1"), 5);
		// 290 at Robolectric's 320dp; the SDK reads the screen once a process, so only the shape is sure
		assertEquals(asked.split("\\*")[0], asked.split("\\*")[1]);
		assertEquals(content.getLayoutParams().width, content.getLayoutParams().height);
		assertTrue(content.getLayoutParams().width > 0);
		assertTrue(content.getChildAt(1) instanceof ImageView);
		idle(2900);
		assertTrue(dialog.isShowing());
		idle(100);
		assertFalse(dialog.isShowing());
		assertEquals("success;close;", heard.calls.toString());
	}

	@Test
	public void fullScreenShowsUntilItsIconIsTapped() throws Exception {
		Dialog dialog = show(AdView.createFullScreen(app(), "full-1"), 4);
		assertEquals("320*470", asked);
		assertEquals(-1, content.getLayoutParams().width);
		idle(29000);
		assertTrue(dialog.isShowing());
		content.getChildAt(1).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals("success;close;", heard.calls.toString());
	}

	@Test
	public void openScreenIgnoresBackAndClosesAfterFiveSeconds() throws Exception {
		Dialog dialog = show(AdView.createOpenScreen(app(), "open-1"), 6);
		assertEquals("320*470", asked);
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
		content.getChildAt(1).performClick();
		idle(0);
		assertFalse(popup.isShowing());
		assertEquals("success;close;", heard.calls.toString());

		heard.calls.setLength(0);
		backend.setAd(4, 2, 0);
		Dialog full = show(AdView.createFullScreen(app(), "full-2"), 4);
		idle(2000);
		assertFalse(full.isShowing());
		assertEquals("success;close;", heard.calls.toString());
	}
}
