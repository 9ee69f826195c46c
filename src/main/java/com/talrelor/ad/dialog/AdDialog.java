/*
 * Shows a web ad in a full-screen translucent dialog, with a WebView in a centered square and a
 * close button at its top-right corner. showDialog opens the dialog, resets the close counter and
 * may post a timed close on a main-looper handler, and cancelTimer withdraws that runnable.
 * dismiss shares the counter with showDialog, so only the second and later calls after each show
 * close the dialog. The view's own getHandler returns messageHandler, not the timeout handler.
 */
package com.talrelor.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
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
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.ad.util.DrawableLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>弹窗广告</p>
 */
public final class AdDialog extends BaseAdView implements AdDialogListener {
    WebView webView;

    Dialog dialog;

    //点击关闭控制变量
    private AtomicInteger dismissCount = new AtomicInteger(0);

    /**
     * Returned by getHandler, so code that asks this view for its handler gets this one instead of
     * the view's default handler or the timeout handler below.
     */
    Handler messageHandler = new ShakeHandler(this);

    private Handler handler;

    /**
     * Created once and reused, so removeCallbacks in cancelTimer matches the exact instance that
     * showDialog posted.
     */
    private Runnable timeoutRunnable;

    /**
     * All views are built here; nothing is shown until showDialog. The square side comes from the
     * width, or from the height in landscape. For example, a width of 1080 gives 1080 *
     * 580 / 640 = 978.
     */
    public AdDialog(Activity activity,AdEventListener adEventListener) {
        super(activity);
        listener = adEventListener;
        handler = new Handler(Looper.getMainLooper());
        // The returned instance is discarded; the call runs before the static orientation and
        // screen-size reads just below.
        AdDeviceInfo.getInstance(activity);
        int width;
        //弹窗尺寸
        if (AdDeviceInfo.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            width = AdDeviceInfo.getScreenHeight() * 580 / 640;
        } else {
            width = AdDeviceInfo.getScreenWidth() * 580 / 640;
        }

        webView = new WebView(activity);
        webView.setWebChromeClient(new AdChromeClient(this));
        webView.setWebViewClient(new AdWebViewClient(activity,this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);

        //跟布局
        RelativeLayout rootLayout = new RelativeLayout(activity);

        //设置滑动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        //容器
        VisibilityLayout layout = new VisibilityLayout(activity,this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);//正方形
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(layout, params);
        //添加关闭按钮
        ImageView closeButton = new ImageView(activity);
        BitmapDrawable drawable = DrawableLoader.load(getContext(), "oto_close_ad.png");
        // 30dp in pixels; at a density of 3.0 this is 90 px, used for both sides of the close
        // button.
        int closeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F, activity.getResources().getDisplayMetrics());
        closeButton.setBackgroundDrawable(drawable);
        closeButton.setOnClickListener(new AdDialogCloseListener(this));
        //layout params
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(webView,params);

        // Added after the WebView, so the close button is drawn above it in the container's
        // top-right corner.
        params = new RelativeLayout.LayoutParams(closeSize, closeSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(closeButton, params);

        //dialog
        dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLayout);
        dialog.setOnDismissListener(new ViewDismissListener(this));
        //关闭控制
        timeoutRunnable = new ViewDismissRunnable(this);
    }


    /**
     * 显示弹窗
     *
     * @param time 定时关闭的秒数，不大于0时不定时
     */
    public final void showDialog(double time) {
        // A failure in show is only logged; the counter reset and the timer below still run.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissCount.set(0);
        // Seconds become milliseconds and the cast truncates them, so 2.5 posts after 2500 ms;
        // zero or a negative value means no timed close.
        if (time > 0) {
            handler.postDelayed(timeoutRunnable, (int) (time * 1000));//定时计数关闭
        }
    }


    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE stop the shaking.
        if (VISIBLE != visibility) {
            // 窗口变不可见时，立即停止
            setShaking(false);
        }
    }

    @Override
    public final void loadUrl(String url) {
        // The inherited loaded flag is cleared before every load; other code is left to set it
        // again.
        loaded = false;
        webView.loadUrl(url);
    }

    @Override
    public final Handler getHandler() {
        return messageHandler;
    }

    @Override
    public final void dismiss() {
        //第二次及以后的调用才关闭
        if (dismissCount.incrementAndGet() > 1) {
            try {
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void cancelTimer() {
        handler.removeCallbacks(timeoutRunnable);
    }

}
