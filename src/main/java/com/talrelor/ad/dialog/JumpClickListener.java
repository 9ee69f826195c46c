/*
 * Opens the page now shown in the browser view, through an ACTION_VIEW intent for its URL started
 * from the view's context.
 */
package com.talrelor.ad.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

final class JumpClickListener implements OnClickListener {
	final BrowserAdView owner;
	JumpClickListener(BrowserAdView v) { owner = v; }

	@Override
	public final void onClick(View v) {
		String url = owner.webView.getUrl();
		// A null or empty URL means nothing has loaded, so no intent is sent.
		if (url == null || "".equals(url)) return;

		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		owner.getContext().startActivity(intent);
	}
}
