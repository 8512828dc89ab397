/*
 * Shows guide overlays one at a time as full-screen PopupWindows over an activity's content view,
 * kept in one static field that this package's listener classes also read and dismiss. Each show
 * method inflates its layout and calls dismissGuide to close any guide already showing. It then
 * builds the popup, wires its click and dismiss listeners, and shows it unless the browser is on a
 * home page. Closing the old guide fires that guide's dismiss listener, so switching between the
 * two privacy guides writes the old guide's flag before the new one appears.
 */
package com.leo.browser.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;

/**
 * 提示窗口展现类
 * 
 *
 */
public final class GuidePopup {
	/**
	 * Shared by all guide types and their listeners. Only one guide is tracked at a time; each
	 * show dismisses the old popup first.
	 */
	static PopupWindow popupWindow;

	
	/**
	 * 下载指引
	 * 
	 * @param activity  Webview组件所在Activity
	 * @param key 控制显隐性的表示
	 */
	public static void showDownloadGuide(Activity activity, int id, String key) {
		// The key names both the preferences file and the boolean inside it, and a missing value
		// counts as true, so this guide shows until one show has succeeded.
		SharedPreferences sp = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		if (sp.getBoolean(key, true)) {
			View vp = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			LayoutInflater mLi = activity.getLayoutInflater();
			View popupView = mLi.inflate(R.layout.download_guid, null);
			dismissGuide();
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);// 设置点击窗口外边窗口消失

			popupWindow.setFocusable(true);// 当focusable为true，点击可以消失

			// GuideCloseListener also nulls the static field after dismissing, which the privacy
			// guides' confirm listeners do not do.
			popupView.setOnClickListener(new GuideCloseListener());

			// Without a current tab the lookup throws, nothing shows, and the flag stays true.
			try {
				// The guide is skipped on the two bundled home pages, and the seen flag is written
				// only after a successful show, so a skipped call leaves the guide to show next
				// time.
				if (popupWindow != null
						&& !"file:///android_asset/html/sailor_home.html".equals(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl())
						&& !"file:///android_asset/nav/index.html".equals(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl())) {
					popupWindow.showAtLocation(vp, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
					editor.putBoolean(key, false);
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 加入引导对话框显示控制接口方法<br>
	 * 对应布局配置文件为：add_to_privacy_site_guid_addto.xml
	 */
	public static void showPrivacySiteAddToGuide(Activity activity, int id) {
		View vp = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		LayoutInflater mLi = activity.getLayoutInflater();
		View popupView = mLi.inflate(R.layout.add_to_privacy_site_guid_addto, null);
		dismissGuide();
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);// 设置点击窗口外边窗口消失

		popupWindow.setFocusable(true);// 当focusable为true，点击可以消失

		// Both this click listener and the dismiss listener set the privacy flag to false, so
		// closing by tap, by outside touch or by a later dismissGuide all leave it false.
		popupView.setOnClickListener(new AddToGuideConfirmListener());
		popupWindow.setOnDismissListener(new AddToGuideDismissListener());
		
		try {
			// On the home page the popup is built and stored but never shown, so isGuideShowing
			// reports false.
			if (popupWindow != null && !BrowserViewManager.getInstance().isHomePage()) {
				popupWindow.showAtLocation(vp, Gravity.CENTER, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐私网站引导弹窗
	 */
	public static void showPrivacySiteGuide(Activity activity, int id) {
		View vp = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		LayoutInflater mLi = activity.getLayoutInflater();
		View popupView = mLi.inflate(R.layout.add_to_privacy_site_guid, null);
		dismissGuide();
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);// 设置点击窗口外边窗口消失

		popupWindow.setFocusable(true);// 当focusable为true，点击可以消失

		// This mirrors the add-to guide, except that both listeners set the privacy flag to true.
		popupView.setOnClickListener(new PrivacyGuideConfirmListener());
		popupWindow.setOnDismissListener(new PrivacyGuideDismissListener());
		try {
			if (popupWindow != null && !BrowserViewManager.getInstance().isHomePage()) {
				popupWindow.showAtLocation(vp, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isGuideShowing(){
		return (popupWindow != null && popupWindow.isShowing());
	}
	
	public static void dismissGuide(){
		// A popup that exists but is not showing stays in the field, and the next show call
		// overwrites it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
