/*
 * Forward button handler: it moves the browser view's WebView one history entry forward, and does
 * nothing when no forward entry exists.
 */
package com.talrelor.ad.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class ForwardClickListener implements OnClickListener {
	final BrowserAdView owner;
	ForwardClickListener(BrowserAdView v) { owner = v; }

	@Override
	public final void onClick(View v) {
		if (owner.webView.canGoForward())
			owner.webView.goForward();
	}
}
