package com.talrelor.wall;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client tied to an OffersLayout; both overrides just call the default implementation, so
 * page progress and JavaScript alerts behave as in a plain WebChromeClient.
 */
public final class OffersWebChromeClient extends WebChromeClient {

	final OffersLayout layout;

	public OffersWebChromeClient(OffersLayout offersLayout) {
		super();
		layout = offersLayout;
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		super.onProgressChanged(webview, i);
	}

	@Override
	public final boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
		return super.onJsAlert(webview, url, message, result);
	}
}
