/*
 * Supplies WebView chrome callbacks for an OffersLayout, which it keeps in a field; both the
 * progress and JavaScript alert overrides defer entirely to WebChromeClient's default handling.
 */
package com.talrelor.wall;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class OffersChromeClient extends WebChromeClient {
	final OffersLayout layout;

	public OffersChromeClient(OffersLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
