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
     * 广告可见
     */
    void onAdVisible();

    /**
     * 广告不可见
     */
    void onAdHidden();

    /**
     * 广告被点击
     */
    void onAdClick();

    /**
     * 广告关闭
     */
    void onAdClose();

}
