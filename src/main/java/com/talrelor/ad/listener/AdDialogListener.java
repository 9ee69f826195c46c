package com.talrelor.ad.listener;

/**
 *
 * <p>
 * 弹窗广告界面事件
 */
public interface AdDialogListener {


    /**
     * 关闭广告界面
     */
    void dismiss();

    /**
     * 取消计时
     */
    void cancelTimer();
}
