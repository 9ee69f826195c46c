/*
 * Handles a finished ad answer. With no adData it reports onAdFailed and stops. Otherwise it gives
 * adContent the click URL and shake flag, shows it the way adType picks, reports onAdSuccess, and
 * sends a track log. For adType 1 only, it also schedules the next refresh. All state is read from
 * the AdView it was built with.
 */
package com.talrelor.ad;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talrelor.ad.dialog.AdDialog;
import com.talrelor.ad.dialog.DialogAdView;
import com.talrelor.ad.dialog.TimedDialogAdView;

final class AdShowHandler extends Handler {

	final AdView adView;

	AdShowHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (adView.adData == null) {
			if (adView.adListener != null) {
				adView.adListener.onAdFailed();
			}
			return; // 如果没有网络广告，将不在刷新
		}

		// 设置广告对应的点击url
		adView.adContent.setUrl(adView.adData.getRedirectUrl());

		// 设置广告是否摇一摇
		adView.adContent.setShaking(adView.adData.getShake() != 0);

		switch (adView.adType) {
		case 1: // 更新尺寸
			// adWidth and adHeight are dp. For example, 320 by 50 at density 2 gives 640 by 100
			// px, truncated to int.
			int newWidth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, adView.adWidth,
					adView.activity.getResources().getDisplayMetrics());
			int newHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, adView.adHeight,
					adView.activity.getResources().getDisplayMetrics());
			LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(newWidth, newHeight);
			adView.adContent.setLayoutParams(newParams);
			// The container's own height is set to the ad's pixel height so the layout around it
			// fits the ad. requestLayout() applies the change.
			adView.container.getLayoutParams().height = newHeight;
			adView.container.setGravity(Gravity.CENTER);
			adView.container.requestLayout();
			break;
		case 2:
			((AdDialog) adView.adContent).showDialog(adView.adData.getDuration());
			break;
		case 3:
			((TimedDialogAdView) adView.adContent).showFor(adView.adData
					.getDuration());
			break;
		case 4:
			((DialogAdView) adView.adContent).show();
			break;
		}

		// 表示有网络广告
		if (adView.adListener != null) {
			adView.adListener.onAdSuccess();
		}
		
		// 发送跟踪数据
		new AdTrackLogSender(1,adView.adData.getRedirectUrl(),adView.activity);
		
		// Only adType 1 refreshes itself; the dialog types show once per answer.
		if (adView.adType == 1) {
			adView.scheduleRefresh();
		}
	}
}
