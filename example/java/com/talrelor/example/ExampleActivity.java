/*
 * Builds one screen in code: a vertical layout with an empty banner box and a button. It then
 * requests a banner into that box and a popup, and creates a floating ad, each with a Printer that
 * prints its callbacks. ExampleRun reads the box's height and clicks the button through the two
 * package-visible fields.
 */
package com.talrelor.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrelor.ad.AdFloatTip;
import com.talrelor.ad.AdView;
import com.talrelor.ad.listener.O2OAdListener;
import com.talrelor.wall.OffersManager;

/**
 * An app's screen as an app would write it: a banner in its own layout, a popup, the floating ad, and a
 * button that opens the offer wall. It uses the SDK's public calls only.
 */
public class ExampleActivity extends Activity {
	/**
	 * Its layout params start at WRAP_CONTENT height (-2). ExampleRun prints that height once the
	 * ad pages have loaded.
	 */
	LinearLayout bannerBox;
	Button wallButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		bannerBox = new LinearLayout(this);
		root.addView(bannerBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		wallButton = new Button(this);
		wallButton.setText("Offer wall");
		wallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only starts the wall. ExampleRun takes the Intent it started and
				// builds OffersActivity from it.
				OffersManager.showOffers(ExampleActivity.this, "example-app-key");
			}
		});
		root.addView(wallButton);
		setContentView(root);

		// The listener is set before request(). AdShowHandler skips every callback while
		// adListener is null, so an answer that came first would go unheard.
		AdView banner = AdView.createBanner(this, bannerBox, 3, "banner-1");
		banner.setAdListener(new Printer("banner"));
		banner.request();

		AdView popup = AdView.createPopup(this, "popup-1");
		popup.setAdListener(new Printer("popup"));
		popup.request();

		// Unlike the banner and popup, no request() is called on this one here.
		AdFloatTip floating = new AdFloatTip(this, "floating-1");
		floating.setAdListener(new Printer("floating ad"));
	}

	/** Prints what the SDK tells the app. */
	static final class Printer implements O2OAdListener {
		/**
		 * Prefix for every printed line, so output from the three ads can be told apart.
		 */
		private final String name;

		Printer(String name) {
			this.name = name;
		}

		public void onAdSuccess() {
			System.out.println("  app hears " + name + ": onAdSuccess()");
		}

		public void onAdFailed() {
			System.out.println("  app hears " + name + ": onAdFailed()");
		}

		public void onClick() {
			System.out.println("  app hears " + name + ": onClick()");
		}

		public void onClose() {
			System.out.println("  app hears " + name + ": onClose()");
		}
	}
}
