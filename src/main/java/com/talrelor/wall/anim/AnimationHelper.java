/*
 * Spins a loading view forever and returns the running animation, so the caller can cancel it
 * later.
 */
package com.talrelor.wall.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/** 加载动画 */
public final class AnimationHelper {

	/** 让加载图标绕中心不停旋转, 返回已开始的动画 */
	public static Animation createLoadingAnimation(Context context, View view) {
		// The pivot is half the view's own width and height, so the view turns about its centre,
		// one full turn per 1000 ms at constant speed with no end.
		RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
		return animation;
	}
}
