/*
 * Drives the browser view's progress bar from WebView load progress. Values below 100 show the bar
 * and set its level, and 100 hides it. JavaScript alerts get the default WebChromeClient handling.
 */
package com.talrelor.ad.dialog;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
	final BrowserAdView owner;
	public ProgressChromeClient(BrowserAdView v) { owner = v; }

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress == 100)
			owner.progressBar.setVisibility(View.GONE);
		else {
			// A new load after a finished one starts with the bar hidden, so it is shown again
			// before its level is set.
			if (owner.progressBar.getVisibility() == View.GONE)
				owner.progressBar.setVisibility(View.VISIBLE);
			owner.progressBar.setProgress(progress);
		}
		super.onProgressChanged(view, progress);
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
