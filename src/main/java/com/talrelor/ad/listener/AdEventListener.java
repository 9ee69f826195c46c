package com.talrelor.ad.listener;

/**
 * <p>广告事件回调</p>
 */
public interface AdEventListener {

    /**
     * 广告展示
     */
    void onAdShown();

    /**
     * 广告被点击
     */
    void onAdClicked();

    /**
     * 广告关闭
     */
    void onAdClosed();

    /**
     * 积分墙奖励
     */
    void onAdRewarded();

    /**
     * 积分墙获取积分失败
     */
    void onAdError();

}
