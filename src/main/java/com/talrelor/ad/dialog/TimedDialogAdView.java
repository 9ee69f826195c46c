/*
 * Full-screen dialog that shows an ad WebView inside a VisibilityLayout, with a 30dp close icon in
 * the top-right corner and a display time chosen by the caller. showFor posts dismissTask on the
 * main looper when the time is positive. The layout cancels that timer when its window is hidden
 * and calls dismiss() when the window becomes visible. The timer, the icon and the second visible
 * notification all close the same dialog, and TimedDialogDismissListener reports each close as
 * onAdClose.
 */
package com.talrelor.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.talrelor.ad.AdWebViewClient;
import com.talrelor.ad.listener.AdDialogListener;
import com.talrelor.ad.listener.AdEventListener;
import com.talrelor.ad.util.DrawableLoader;

import java.util.concurrent.atomic.AtomicInteger;

public final class TimedDialogAdView extends BaseAdView implements AdDialogListener {
	WebView webView;

	private Handler mainHandler;
	Dialog dialog;
	private AtomicInteger showCount = new AtomicInteger(0); // 内容可见的次数
	private Runnable dismissTask;
	/**
	 * Handles message 10 by running the page's shake script; getHandler hands this handler out.
	 */
	Handler messageHandler = new ShakeHandler(this);

	public TimedDialogAdView(Activity activity, AdEventListener listener) {
		super(activity);
		super.listener = listener;
		mainHandler = new Handler(Looper.getMainLooper());

		webView = new WebView(activity);
		webView.setWebChromeClient(new AdChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(activity, this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		VisibilityLayout content = new VisibilityLayout(activity, this);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
		content.setLayoutParams(p);

		ImageView ko = new ImageView(activity);
		ko.setBackgroundDrawable(DrawableLoader.load(getContext(), "oto_close_ad.png"));

		// The icon size is 30dp in pixels, so at density 3.0 the close icon is 90×90 px.
		int wh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
		ko.setOnClickListener(new TimedDialogCloseListener(this)); //点击关闭广告

		p = new RelativeLayout.LayoutParams(-1, -1);
		content.addView(webView, p);

		p = new RelativeLayout.LayoutParams(wh, wh);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); //右上角
		// The icon is added after the web view, so it is drawn on top of the page.
		content.addView(ko, p);

		dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);

		// Every dismissal reaches the listener as onAdClose, whether it comes from the timer, the
		// close icon or visibility.
		dialog.setOnDismissListener(new TimedDialogDismissListener(this));

		dismissTask = new TimedDialogDismissRunnable(this);
	}

	/** 显示给定秒数 */
	public final void showFor(double seconds) {
		try {
			if (!dialog.isShowing())
				dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		showCount.set(0); // 重置计数器
		// For example, 2.5 seconds posts after 2500 ms, while 0.0005 seconds truncates to 0 ms and
		// closes the dialog on the next looper pass.
		if (seconds > 0) // 取值不大于0时不自动关闭
			mainHandler.postDelayed(dismissTask, (int) (seconds * 1000)); //秒转为毫秒
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility != VISIBLE) // 当不可见时，关闭摇一摇
			setShaking(false);
	}

	@Override
	public final void loadUrl(String url) {
		loaded = false;
		webView.loadUrl(url);
	}

	@Override
	public final Handler getHandler() {
		return messageHandler;
	}

	/** 内容再次可见时关闭对话框 */
	@Override
	public final void dismiss() {
		// After showFor resets the count to 0, the first visible notification makes it 1 and is
		// ignored; the next makes it 2 and closes the dialog.
		int i = showCount.incrementAndGet();
		if (i > 1) { try {
				if (dialog == null)
					return;
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public final void cancelTimer() {
		mainHandler.removeCallbacks(dismissTask);
	}
}
