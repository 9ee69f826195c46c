package com.talrelor.ad.listener;

/**
 * 广告状态监听器, set by the app on AdView or AdFloatTip.
 */
public interface O2OAdListener {

	/** 广告展示成功 */
	void onAdSuccess();

	/** 广告请求失败 */
	void onAdFailed();

	/** 广告被点击 */
	void onClick();

	/** 广告关闭 */
	void onClose();
}
