package com.talrelor.ad.listener;

import com.talrelor.ad.model.AdInfo;

/**
 *
 * <p>
 * 广告预加载的回调
 */
public interface AdLoadListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded(AdInfo info);

    /**
     * 广告加载失败
     */
    void onAdLoadFailed();
}
