/*
 * Requests, shows and refreshes four ad formats, set by the factory methods as adType 1 to 4
 * (banner, popup, full screen, open screen). The constructor picks the content view and works out
 * the ad size in dp; request() sends one AdRequestSender with a per-type code and that size, and
 * its onAdLoaded or onAdLoadFailed callbacks post to AdViewHandler, which loads the ad URL into
 * adContent or reports failure. For banners, scheduleRefresh posts an AdViewTask after the
 * interval taken from the last ad, and the hidden, visible and close callbacks pause or resume
 * that cycle.
 */
package com.talrelor.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrelor.ad.dialog.AdDialog;
import com.talrelor.ad.dialog.BaseAdView;
import com.talrelor.ad.dialog.DialogAdView;
import com.talrelor.ad.dialog.TimedDialogAdView;
import com.talrelor.ad.dialog.WebAdView;
import com.talrelor.ad.listener.AdEventListener;
import com.talrelor.ad.listener.AdLoadListener;
import com.talrelor.ad.listener.O2OAdListener;
import com.talrelor.ad.model.AdInfo;
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.ad.util.AdDeviceUtils;
import com.talrelor.ad.util.DensityUtil;
import com.talrelor.wall.download.util.NetworkUtil;

/**
 * 广告内容展示类
 * 
 */
public class AdView implements AdLoadListener, AdEventListener {

	/** 广告类型. */
	int adType = 0;
	/** 广告ID. */
	private String advertId = null;
	/** 横幅广告尺寸. */
	private int adSize = 0;

	/** 屏幕宽度. */
	private int screenWidth = 0;
	/** 屏幕高度. */
	private int screenHeight = 0;

	/** 广告宽度. */
	int adWidth;
	/** 广告高度. */
	int adHeight;

	/** 父Activity. */
	Activity activity;
	/** 横幅广告位容器. */
	LinearLayout container;

	/** 刷新句柄. */
	private Handler refreshHandler;
	/** 刷新任务. */
	private Runnable refreshTask;
	/** 刷新间隔. */
	private int refreshInterval = 35 * 1000;
	/** 横幅广告可见. */
	private boolean visible = true;
	/** 横幅广告尺寸有效. */
	boolean sizeValid = true;
	/** 网络可用. */
	boolean networkAvailable = true;
	/** 横幅广告轮播. */
	private boolean carouselEnabled = true;

	/** 广告数据更新标识. */
	private boolean firstResume = true;
	/** 广告数据请求等待. */
	private boolean requestPending = true;

	/** 内容句柄. */
	private Handler messageHandler = new AdViewHandler(this);
	/** 广告展示句柄. */
	private Handler showHandler = new AdShowHandler(this);
	/** 广告内容管理器. */
	BaseAdView adContent;

	/** 广告信息. */
	AdInfo adData;
	/** 广告监听器. */
	O2OAdListener adListener;

	/**
	 * 创建横幅广告视图
	 * 
	 * @param activity activity
	 * @param adContainer 广告条容器
	 * @param adSize 广告条尺寸
	 * @param advertId 广告ID
	 * @return 广告视图
	 */
	public static AdView createBanner(Activity activity, LinearLayout adContainer,
			int adSize, String advertId) {
		return new AdView(activity, adContainer, 1, adSize, advertId);
	}

	/**
	 * 创建插屏广告视图
	 * 
	 * @param activity activity
	 * @return 广告视图
	 */
	public static AdView createPopup(Activity activity, String advertId) {
		return new AdView(activity, null, 2, 0, advertId);
	}

	/**
	 * 创建全屏广告视图
	 * 
	 * @param activity activity
	 * @return 广告视图
	 */
	public static AdView createFullScreen(Activity activity, String advertId) {
		return new AdView(activity, null, 3, 0, advertId);
	}

	/**
	 * 创建开屏广告视图
	 * 
	 * @param activity activity
	 * @return 广告视图
	 */
	public static AdView createOpenScreen(Activity activity, String advertId) {
		return new AdView(activity, null, 4, 0, advertId);
	}

	/**
	 * 指定广告监听器
	 * 
	 * @param listener 广告状态监听器
	 */
	public void setAdListener(O2OAdListener listener) {
		adListener = listener;
	}

	/**
	 * 构造函数
	 * 
	 * @param activity activity
	 * @param container 布局容器
	 * @param adType 广告类别
	 * @param adSize 广告尺寸
	 * @param advertId 广告ID
	 */
	private AdView(Activity activity, LinearLayout container, int adType, int adSize, String advertId) {
		this.activity = activity;
		this.container = container;
		this.adType = adType;
		this.adSize = adSize;
		this.advertId = advertId;
		// Device info is initialised with the advert id before any size or request work.
		AdDeviceUtils.init(this.activity, this.advertId);
		this.networkAvailable = NetworkUtil.isNetworkAvailable(activity);
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		refreshHandler = new Handler();
		refreshTask = new AdViewTask(this);
		switch (this.adType) {
		case 1: // 横幅广告
			adContent = new WebAdView(this.activity, this);
			// The banner content starts with a 0 by 0 layout; the container's previous children
			// are removed so it holds only this view.
			adContent.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			this.container.removeAllViews();
			this.container.addView(adContent);
			resolveBannerSize(this.container);
			break;
		case 2: // 插屏广告
			adContent = new AdDialog(this.activity, this);
			// Called only for its effect, before the static getOrientation is read.
			AdDeviceInfo.getInstance(this.activity);
			if (AdDeviceInfo.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				// The popup is square, 580/640 of the width, or of the height in landscape.
				// For example, 720 px gives 652 px before the dp conversion.
				adWidth = adHeight = DensityUtil.toDp(this.activity, screenHeight * 580 / 640);
			} else {
				adWidth = adHeight = DensityUtil.toDp(this.activity, screenWidth * 580 / 640);
			}
			break;
		case 3: // 全屏广告
			adContent = new TimedDialogAdView(this.activity, this);
			// Full screen and open screen ads request the whole screen size, in dp.
			convertSizeToDp();
			break;
		case 4: // 开屏广告
			adContent = new DialogAdView(this.activity, this);
			convertSizeToDp();
			break;
		}
	}

	/**
	 * 横幅广告尺寸解析
	 * 
	 * @param container 广告位容器
	 */
	private void resolveBannerSize(LinearLayout container) {
		// Without layout params both sizes stay 0 and the size check below fails. A WRAP_CONTENT
		// or MATCH_PARENT width counts as the screen width and such a height as 90 px; a fixed
		// size uses the container's current size, which is 0 before layout.
		int cw = 0, ch = 0;
		final ViewGroup.LayoutParams params = container.getLayoutParams();
		if (params != null) {
			cw = params.width == ViewGroup.LayoutParams.WRAP_CONTENT
					|| params.width == ViewGroup.LayoutParams.MATCH_PARENT ? screenWidth : container
					.getWidth();
			ch = params.height == ViewGroup.LayoutParams.WRAP_CONTENT
					|| params.height == ViewGroup.LayoutParams.MATCH_PARENT ? 90 : container.getHeight();
		}
		// 尺寸转换
		cw = DensityUtil.toDp(activity, cw);
		ch = DensityUtil.toDp(activity, ch);
		// 横幅广告尺寸判断
		if (cw < 150 || ch < 10) {
			sizeValid = false;
			Log.e("AdSdk ad: ","当前广告容器layout尺寸过小，建议使用 android:layout_width=fill_parent, android:layout_height=wrap_content");
		}
		// 根据容器尺寸匹配标准横幅广告尺寸
		resolveBannerSize(cw, adSize);
	}

	/**
	 * 标准尺寸解析
	 * 
	 * @param containerWidth 容器宽度
	 * @param adSize 横幅广告尺寸
	 */
	private void resolveBannerSize(int containerWidth, int adSize) {
		// Unknown sizes start at 728x90, and each larger size steps down one size while the
		// container is narrower than it; 320x50 is taken without a width check. Example: adSize 3
		// with a 500 dp container drops to 468x60, and with 400 dp to 320x50.
		switch (adSize) {
		case 1: // 320x50
			this.adWidth = 320;
			this.adHeight = 50;
			break;
		case 2: // 468x60
			if (containerWidth < 468) {
				resolveBannerSize(containerWidth, 1);
				break;
			}
			this.adWidth = 468;
			this.adHeight = 60;
			break;
		case 3: // 728x90
			if (containerWidth < 728) {
				resolveBannerSize(containerWidth, 2);
				break;
			}
			this.adWidth = 728;
			this.adHeight = 90;
			break;
		default:
			resolveBannerSize(containerWidth, 3);
			break;
		}
	}

	/**
	 * 尺寸像素转为dp
	 */
	private void convertSizeToDp() {
		adWidth = DensityUtil.toDp(this.activity, screenWidth);
		adHeight = DensityUtil.toDp(this.activity, screenHeight);
	}

	/**
	 * 关闭广告内容的抖动
	 */
	private void stopShaking() {
		this.adContent.setShaking(false);
	}

	/**
	 * 指定横幅广告是否轮播
	 * 
	 * @param enabled true：轮播；false：不轮播
	 */
	public void isCraousel(boolean enabled) {
		this.carouselEnabled = enabled;
	}

	/**
	 * 横幅广告更新。
	 */
	final void scheduleRefresh() {
		// Refresh only runs for banners with carousel on, while visible and after request() has
		// run; any pending task is removed first so at most one is queued.
		if (adType == 1 && carouselEnabled && visible && !requestPending) {
			refreshHandler.removeCallbacks(refreshTask);
			refreshHandler.postDelayed(refreshTask, refreshInterval);
		}
	}

	/**
	 * 请求广告内容
	 */
	public void request() {
		// Offline, this returns without any callback and leaves the pending flag set.
		if (!this.networkAvailable) {
			return;
		}
		// Sends at most once: the flag is cleared after the first dispatch, even when a too-small
		// banner only reported failure.
		if (requestPending) {
			switch (adType) {
			case 1:
				if (sizeValid) {
					new AdRequestSender(100, adWidth, adHeight, this,
							activity);
				} else {
					if (adListener != null) {
						adListener.onAdFailed();
					}
				}
				break;
			case 2:
				// The popup is square, so adWidth is passed for both dimensions.
				new AdRequestSender(5, adWidth, adWidth, this, activity);
				break;
			case 3:
				new AdRequestSender(4, adWidth, adHeight, this,
						activity);
				break;
			case 4:
				new AdRequestSender(6, adWidth, adHeight, this,
						activity);
				break;
			}
			requestPending = false; // 关闭广告请求标识
		}
	}

	/**
	 * 重新请求广告内容（不检查请求等待标识）
	 */
	void reloadAd() {
		// Same dispatch as request() but without the once-only flag, so every call sends a new
		// request while online.
		if (this.networkAvailable) {
			switch (adType) {
			case 1:
				if (sizeValid) {
					new AdRequestSender(100, adWidth, adHeight, this,
							activity);
				} else {
					if (adListener != null) {
						adListener.onAdFailed();
					}
				}
				break;
			case 2:
				new AdRequestSender(5, adWidth, adWidth, this, activity);
				break;
			case 3:
				new AdRequestSender(4, adWidth, adHeight, this,
						activity);
				break;
			case 4:
				new AdRequestSender(6, adWidth, adHeight, this,
						activity);
				break;
			}
		}
	}

	@Override
	public final void onAdLoaded(AdInfo ad) {
		// ad is dereferenced directly, so this callback expects a non-null ad.
		stopShaking();
		new AdTrackLogSender(2, ad.getAdvertId(), activity);
		// An ad that arrives while hidden is dropped and reported as a failure through message 1.
		if (!visible) {
			messageHandler.sendEmptyMessage(1);
			return;
		}
		adData = ad;
		// The ad's duration is taken as seconds: a duration of 30 gives a 30000 ms refresh
		// interval.
		refreshInterval = (int) adData.getDuration() * 1000;
		switch (adType) {
		case 1:
		case 2:
		case 3:
		case 4:
			// Posting through messageHandler runs the load on the thread whose looper the handler
			// was created with.
			messageHandler.sendEmptyMessage(2);
			break;
		}
	}

	@Override
	public final void onAdLoadFailed() {
		messageHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onAdShown() {
		showHandler.sendEmptyMessage(0);
	}

	@Override
	public final void onAdVisible() {
		visible = true;
		// The first visibility event only clears firstResume; later ones restart the refresh
		// cycle.
		if (!firstResume) {
			scheduleRefresh();
		}
		firstResume = false;
	}

	@Override
	public final void onAdHidden() {
		pauseAd();
	}

	@Override
	public final void onAdClick() {
		if (adListener != null) {
			adListener.onClick();
		}
	}

	@Override
	public final void onAdClose() {
		pauseAd();
		if (adListener != null) {
			adListener.onClose();
		}
	}

	/**
	 * Stops shaking, marks the view hidden and cancels refresh. scheduleRefresh stays idle until
	 * onAdVisible sets visible again.
	 */
	private void pauseAd() {
		stopShaking();
		visible = false;
		refreshHandler.removeCallbacks(refreshTask);
	}
}
