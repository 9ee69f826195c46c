/*
 * Full-screen in-app browser for an ad. A WebView fills the space above a bottom toolbar of five
 * equal-width buttons (back, forward, refresh or stop, open externally, close), and a thin
 * progress bar lies over the top edge. The button listeners and ProgressChromeClient reach into
 * the package-visible webView and progressBar fields, which the constructor sets. Shake is
 * disabled at construction, and onDismiss hides the toolbar.
 */
package com.talrelor.ad.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.talrelor.ad.AdWebViewClient;
import com.talrelor.ad.util.DrawableLoader;

public final class BrowserAdView extends BaseAdView {
	WebView webView;
	ProgressBar progressBar;

	private RelativeLayout container;
	private LinearLayout toolbar;

	/**
	 * Each of these is the wrapper RelativeLayout returned by createButton, not the ImageView that
	 * receives the clicks.
	 */
	View backButton; // 返回、前、刷新、跳转、关闭
	View forwardButton;
	View refreshButton;
	View jumpButton;
	View closeButton;

	private OnClickListener backListener = new BackClickListener(this);
	private OnClickListener forwardListener = new ForwardClickListener(this);
	private OnClickListener refreshListener = new RefreshClickListener(this);
	private OnClickListener jumpListener = new JumpClickListener(this);
	private OnClickListener closeListener = new CloseClickListener(this);

	public BrowserAdView(Activity activity) {
		super(activity);

		container = new RelativeLayout(getContext());

		webView = new WebView(getContext());
		webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(activity, this));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.getSettings().setDomStorageEnabled(true);

		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

		LinearLayout.LayoutParams p; // 底部工具条

		toolbar = new LinearLayout(getContext());
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		// A weight sum of 5, with weight 1 given to each button below, gives each of the five
		// buttons one fifth of the toolbar width.
		toolbar.setWeightSum(5);

		// 背景
		BitmapDrawable bd = DrawableLoader.load(getContext(), "oto_buttom_tool_bg.png");
		toolbar.setBackgroundDrawable(bd);

		// The icon size is 40dp converted to pixels, so at density 2.0 each icon is 80×80 px.
		int ic = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
		backButton = createButton("oto_back_normal.png", "oto_back_pressed.png", ic, ic, backListener);
		forwardButton = createButton("oto_forward_normal.png", "oto_forward_pressed.png", ic, ic, forwardListener);
		refreshButton = createButton("oto_refresh_normal.png", "oto_refresh_pressed.png", ic, ic, refreshListener);
		jumpButton = createButton("oto_jump_normal.png", "oto_jump_pressed.png", ic, ic, jumpListener);
		closeButton = createButton("oto_close_normal.png", "oto_close_pressed.png", ic, ic, closeListener);

		p = new LinearLayout.LayoutParams(-1, -2);
		p.weight = 1;

		toolbar.addView(backButton, p);
		toolbar.addView(forwardButton, p);
		toolbar.addView(refreshButton, p);
		toolbar.addView(jumpButton, p);
		toolbar.addView(closeButton, p);

		RelativeLayout.LayoutParams g = new RelativeLayout.LayoutParams(-1, -2);
		g.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The web view's ABOVE rule below refers to this id, so the web view ends at the toolbar's
		// top edge; changing one means changing the other.
		toolbar.setId(1);
		container.addView(toolbar, g);

		g = new RelativeLayout.LayoutParams(-1, -1);
		g.addRule(RelativeLayout.ABOVE, 1);
		container.addView(webView, g);

		// 页面加载进度状态条
		int ph = (int) (8 * activity.getResources().getDisplayMetrics().density + 0.5f);
		// ph is 8dp rounded to the nearest pixel: at density 1.5, 8*1.5+0.5 = 12.5, which
		// truncates to 12 px.
		g = new RelativeLayout.LayoutParams(-1, ph);
		g.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The bar is added after the web view and aligned to the top, so it is drawn over the top
		// strip of the page.
		container.addView(progressBar, g);

		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1, -2);
		addView(container, l);

		disableShake(); // 禁用摇一摇
	}

	/**
	 * Hides only the toolbar; the web view and its page stay in place.
	 */
	@Override
	public final void onDismiss() {
		if (toolbar != null)
			toolbar.setVisibility(View.GONE);
	}

	/**
	 * Builds a button as a centred width×height ImageView inside a RelativeLayout, so the icon
	 * stays centred in its weighted toolbar slot instead of stretching. The pressed image shows
	 * while the view is pressed or selected. Otherwise the normal image shows.
	 */
	private View createButton(String normal, String pressed, int width, int height, OnClickListener listener) {
		RelativeLayout p = new RelativeLayout(getContext());

		ImageView i = new ImageView(getContext());
		StateListDrawable s = new StateListDrawable();
		BitmapDrawable n = DrawableLoader.load(getContext(), normal);
		BitmapDrawable pr = DrawableLoader.load(getContext(), pressed);
		s.addState(new int[] { android.R.attr.state_pressed }, pr);
		s.addState(new int[] { android.R.attr.state_selected }, pr);
		// This must stay last, because StateListDrawable picks the first matching entry and an
		// empty state set matches every state, so any entry added after it would never be chosen.
		s.addState(new int[] {}, n);
		i.setBackgroundDrawable(s);
		i.setOnClickListener(listener);

		RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(width, height);
		r.addRule(RelativeLayout.CENTER_IN_PARENT);
		p.addView(i, r);

		return p;
	}

	@Override
	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public final Handler getHandler() {
		// Each call creates a new Handler bound to the calling thread's looper.
		return new Handler();
	}
}
