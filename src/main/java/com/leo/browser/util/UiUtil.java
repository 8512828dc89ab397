/*
 * Groups UI helpers: static fullscreen toggling, package lookup and visibility mapping, plus
 * instance state for a sliding page indicator and a store-rating dialog. setStep fixes the step
 * width and resets the position that slideToPage then reads and updates, so setStep should be
 * called first. showGooglePlayDialog wires the dialog's two buttons to listeners that set its
 * store flag before dismissing it.
 */
package com.leo.browser.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.cool.pro.coolbrowser.R;
import com.leo.core.listener.OnUrlListener;

public final class UiUtil {

	/**
	 * 唯一实例
	 */
	public static UiUtil instance;

	private final String tag = "UiUtil";

	/**
	 * 步进宽度
	 */
	private int stepWidth = 0;

	/**
	 * 动画模式
	 */
	private int mode = 0;

	/**
	 * 位置
	 */
	private int position = 0;

	/**
	 * 获取单例对象
	 */
	public static synchronized UiUtil getInstance() {
		if (instance == null) {
			instance = new UiUtil();
		}
		return instance;
	}
	/**
	 * Resetting the position to 0 means the next slide to any later index is treated as a forward
	 * move from the first page.
	 */
	public void setStep(int width, int mode) {
		this.stepWidth = width;
		this.mode = 2;
		this.position = 0;
	}

	/**
	 * The context must be an Activity, or the cast fails.
	 */
	public static void setFullscreen(Context context) {
		final WindowManager.LayoutParams attrs = ((Activity) context).getWindow()
				.getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		((Activity) context).getWindow().setAttributes(attrs);
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, and that
			// exception is the only not-installed signal used here.
			pm.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	public static void exitFullscreen(Context context) {
		final WindowManager.LayoutParams attrs = ((Activity) context).getWindow()
				.getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((Activity) context).getWindow().setAttributes(attrs);
		((Activity) context).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public void slideToPage(View v, int selectIndex) {
		int oldpos = 0;
		int newpos = 0;
		// The animation always spans exactly one step and ends at the target. With width 100 and
		// position 0, selecting 2 runs from 100 to 200, and going from 2 back to 0 runs from 100
		// to 0. Reselecting the same index slides in from one step to the right.
		if (position < selectIndex) {
			oldpos = (selectIndex - 1) * stepWidth;
			newpos = selectIndex * stepWidth;
		} else {
			newpos = selectIndex * stepWidth;
			oldpos = (selectIndex + 1) * stepWidth;
		}
		TranslateAnimation ta = new TranslateAnimation(oldpos, newpos, 0, 0);
		ta.setInterpolator(new LinearInterpolator());
		ta.setRepeatCount(0);
		// Fill-after keeps the view drawn at newpos after the animation ends, because a
		// TranslateAnimation does not move the view's layout.
		ta.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);
		set.addAnimation(ta);
		set.setDuration(300);
		v.startAnimation(set);
		position = selectIndex;
	}

	/**
	 * setVisibilityFlag.<br>
	 * 根据输入的Flag确定view的status
	 * 
	 * @param target
	 * @param visiblityFlag
	 */
	public static void setVisibilityFlag(View target, int visiblityFlag) {
		// Any flag other than VISIBLE, including INVISIBLE, hides the view with GONE.
		if (visiblityFlag == View.VISIBLE) {
			target.setVisibility(View.VISIBLE);
		} else {
			target.setVisibility(View.GONE);
		}
	}

	public void showGooglePlayDialog(Context context,
			final OnUrlListener mCallback) {
		// The dialog's store flag starts false, so closing it any way other than the right button
		// never leads to the store.
		final GooglePlayDialog dialog = new GooglePlayDialog(this, context, R.layout.googplay_dialog,mCallback);
		dialog.show();
		dialog.setLeftListener(new NegativeClickListener(this, dialog));
		dialog.setRightListener(new PositiveClickListener(this, dialog));

	}

}
