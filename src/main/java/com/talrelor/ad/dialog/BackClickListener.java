/*
 * Back button handler for the browser ad view: steps the owner's WebView back one page when its
 * history allows it.
 */
package com.talrelor.ad.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
	final BrowserAdView owner;
	BackClickListener(BrowserAdView v) { owner = v; }

	@Override
	public final void onClick(View v) {
		if (owner.webView.canGoBack())
			owner.webView.goBack();
	}
}
