/*
 * Guides the user to make this app the default browser and reminds them over time. Each onResume
 * asks the package manager which package is the preferred handler for http VIEW intents. It shows
 * the set-default panel when none is preferred and the clear-default panel when another app is,
 * and it closes when this app already is the default. The clear path opens that other app's
 * details settings under request code 100, which onActivityResult answers with a toast; the set
 * path launches a browser chooser. The static checkDefaultBrowserPrompt runs a reminder schedule
 * whose count, stage and time are kept in BrowserSettings.
 */
package com.leo.browser.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.data.PromoteManager;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultBrowserActivity extends BaseActivity {
	private TitleBar titleBar;

	private View clearDefaultView;
	private View setDefaultView;

	private TextView confirmClearButton;
	private TextView confirmSetButton;
	/**
	 * Static and shared by every instance; isDialogShowing and dismissDialog both check it for
	 * null before use.
	 */
	public static PopupWindow popupWindow;
	private ContentObserver observer = new ContentObserver(new Handler()) {
		public void onChange(boolean selfChange) {
			titleBar.updateButtonColor();
		}
	};

	private final String logTag = "setDefaule";
	/**
	 * Package of the current preferred http handler, or an empty string when none is preferred;
	 * refreshed in onResume and onActivityResult.
	 */
	String defaultBrowserPackage;
	String initialPackageName;
	private Toast toast;
	/**
	 * When set, updateViewState shows a success or failure toast. toastSuppressed skips one such
	 * toast and is cleared after that call.
	 */
	boolean shouldShowToast = false;
	boolean toastSuppressed = false;
	public static boolean shouldShowDialog = true;

	// 打开本应用详情页, 用于清除默认设置
	static void openAppDetailsSettings(DefaultBrowserActivity activity) {
		// Opens the details page of the app that is currently the default, where its defaults can
		// be cleared. The result returns to onActivityResult under request code 100. If no
		// activity handles the intent, the exception is printed and nothing opens.
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setData(Uri.parse("package:" + activity.defaultBrowserPackage));
		try {
			activity.startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 是否已经是默认浏览器
	public static boolean isDefaultBrowser(Context context) {
		// MATCH_DEFAULT_ONLY resolves to the chosen default handler when one is set. The result
		// counts as default only when its package equals this application's package.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://"));
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		return (resolveInfo.activityInfo.packageName).equals(context
				.getApplicationContext().getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defualt_browser_activity);

		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setTitle(R.string.setting_set_default);
		titleBar.openBackView();
		BrowserUtils.setupTitleBar(this, titleBar);
		getContentResolver().registerContentObserver(SkinStore.skinUri,
				true, observer);

		clearDefaultView = findViewById(R.id.clear_default);
		setDefaultView = findViewById(R.id.set_default);

		confirmClearButton = (TextView) findViewById(R.id.confirm_clear_default);
		confirmSetButton = (TextView) findViewById(R.id.confirm_set_default);

		confirmClearButton
				.setOnClickListener(new DefaultBrowserOffClickListener(this));
		confirmSetButton
				.setOnClickListener(new DefaultBrowserOnClickListener(this));

		// Created once with empty text and reused through setText, so a new message replaces the
		// one on screen.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
	}

	/**
	 * The finish option closes the activity, but the toast logic below still runs for that call.
	 */
	private void updateViewState(DefaultBrowserOption defaultBrowserOption) {
		if (defaultBrowserOption == DefaultBrowserOption.ClearDefault) {
			clearDefaultView.setVisibility(View.VISIBLE);
			setDefaultView.setVisibility(View.GONE);
		} else if (defaultBrowserOption == DefaultBrowserOption.SetDefault) {
			clearDefaultView.setVisibility(View.GONE);
			setDefaultView.setVisibility(View.VISIBLE);
		} else if (defaultBrowserOption == DefaultBrowserOption.finish) {
			finish();
		}

		if (shouldShowToast && !toastSuppressed) {
			LogUtils.debug(logTag, "set  getPackageName" + defaultBrowserPackage);
			// A package different from initialPackageName counts as a successful change. For
			// example, an initial empty string followed by this app's package gives the success
			// text; an unchanged package gives the failure text.
			if (!defaultBrowserPackage.equals(initialPackageName)) {
				toast.setText(getString(R.string.setting_set_default_toast_set_success));
			} else {
				toast.setText(getString(R.string.setting_set_default_toast_set_failed));
			}
			toast.show();
		}

		if (toastSuppressed) {
			toastSuppressed = false;
		}
	}

	public static boolean isDialogShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public static void dismissDialog() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Reminder schedule, with at most 5 prompts while this app is not the default. The first call,
	 * with prompt time -1, only advances the stage and records the time. A later call at stage 1
	 * prompts if no promotion popup is showing and the current page is not the home page and can
	 * go back, then advances the stage. From then on a prompt also needs more than 3 days since
	 * the recorded time. Each prompt shown raises the count and records the time.
	 */
	public static void checkDefaultBrowserPrompt(Context context) {
		long currentTime = System.currentTimeMillis();
		if (!isDefaultBrowser(context)) {
			// 最多提示5次
			if (BrowserSettings.getInstance().getDefaultPromptCount() < 5) {
				// 首次运行时只记录时间
				if (BrowserSettings.getInstance().getDefaultPromptTime() == -1) {
					BrowserSettings.getInstance().increaseDefaultPromptStage();
					BrowserSettings.getInstance().setDefaultPromptTime(currentTime);
					return;
				}
				// 第二次直接提示
				if (BrowserSettings.getInstance().getDefaultPromptTime() != -1
						&& BrowserSettings.getInstance().getDefaultPromptStage() == 1) {
					// 不是首页显示
					if (!PromoteManager.isPopupShowing()
							&& !BrowserViewManager.getInstance().isHomePage()
							&& BrowserViewManager.getInstance().canGoBack()) {
						// The prompt itself is posted through DefaultBrowserNotifyRunnable to the
						// calling thread's looper after 100 ms.
						BrowserSettings.getInstance().increaseDefaultPromptCount();
						BrowserSettings.getInstance().increaseDefaultPromptStage();
						BrowserSettings.getInstance().setDefaultPromptTime(currentTime);
						// 显示
						new Handler().postDelayed(new DefaultBrowserNotifyRunnable(context), 100);
					}
					// When the page conditions fail nothing is recorded, so a later call at stage
					// 1 tries again.
					return;
				}
				// 超过3天再次显示
				if (BrowserSettings.getInstance().getDefaultPromptTime() != -1
						&& BrowserSettings.getInstance().getDefaultPromptStage() > 1) {
					long oneDayTime = System.currentTimeMillis()
							- BrowserSettings.getInstance().getDefaultPromptTime();
					// 3 * 24 * 3600 * 1000 = 259,200,000 ms, which still fits in an int; elapsed
					// time counts from the last recorded prompt time.
					if (oneDayTime > 3 * 24 * 3600 * 1000) {
						if (!PromoteManager.isPopupShowing()
								&& !BrowserViewManager.getInstance()
										.isHomePage()
								&& BrowserViewManager.getInstance()
										.canGoBack()) {
							BrowserSettings.getInstance().increaseDefaultPromptCount();
							BrowserSettings.getInstance().setDefaultPromptTime(currentTime);
							// 显示
							new Handler().postDelayed(
									new DefaultBrowserNotifyRunnable(context),
									100);
						}
					}
					return;
				}
				// Any other stage with a recorded time, such as 0, returns without prompting.
				return;
			}
		}
		// Reached when this app is the default, or when it is not and all 5 prompts have been
		// used. Only the first case stops the reminders, clears the stage and records when default
		// status was seen.
		if (isDefaultBrowser(context)) {
			// 成为默认浏览器后不再提醒
			BrowserSettings.getInstance().stopDefaultPrompt();
			BrowserSettings.getInstance().clearDefaultPromptStage();
			BrowserSettings.getInstance().setDefaultBrowserTime(currentTime);
		}
	}

	public static void resetDialogFlag() {
		shouldShowDialog = true;
	}

	// 通过浏览器选择界面设置默认浏览器
	static void startSetDefault(DefaultBrowserActivity activity) {
		// Logs a Set_default start event, then opens an http page as a BROWSABLE view in a new
		// task, with a CoolBrowserChooserIntent extra set to true, so the system picks or offers a
		// browser.
		Context applicationContext = activity.getApplicationContext();
		int defaultId = SdkWrapper.DEFAULT_ID;
		SdkWrapper.addEvent(applicationContext, "Set_default", "start");
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.BROWSABLE");
		intent.setData(Uri.parse("http://app.vendor.example/error/set_default_error.html"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CoolBrowserChooserIntent", true);
		String brand = Build.BRAND;
		String model = Build.MODEL;
		// For one device brand or model, the intent is aimed explicitly at the system
		// ResolverActivity, so that screen handles it.
		if (brand != null && brand != null && (brand.equals("Xiaomi") || model.equals("HM 1SW"))) {
			intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		}
		activity.startActivity(intent);
	}
	
	/**
	 * Returns the resolved package only if one of its preferred activity filters has the http
	 * scheme and either the BROWSABLE or DEFAULT category; otherwise it returns an empty string,
	 * which callers read as no default browser set.
	 */
	final String getDefaultBrowserPackage() {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://"));
		String resolvedPackage = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
				.activityInfo.packageName;

		String packageName = "";

		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		List<ComponentName> components = new ArrayList<ComponentName>();
		getPackageManager().getPreferredActivities(filters, components,
				resolvedPackage);

		for (int i = 0; i < filters.size(); i++) {
			IntentFilter filter = filters.get(i);
			// Skips a filter that lacks both categories or lacks the http scheme; any match sets
			// the result to resolvedPackage.
			if ((!filter.hasCategory("android.intent.category.BROWSABLE"))
					&& (!filter
							.hasCategory("android.intent.category.DEFAULT"))
					|| !filter.hasDataScheme("http"))
				continue;
			packageName = resolvedPackage;
		}
		return packageName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume, so returning from settings or the chooser shows the panel
		// for the new state.
		defaultBrowserPackage = getDefaultBrowserPackage();
		// 获取当前默认浏览器包名
		if (defaultBrowserPackage.length() == 0) {
			// 设置默认浏览器
			updateViewState(DefaultBrowserOption.SetDefault);
		} else {
			if (getApplicationContext().getPackageName().equals(
					defaultBrowserPackage)) {
				// 已是默认浏览器时关闭页面
				updateViewState(DefaultBrowserOption.finish);
			} else {
				updateViewState(DefaultBrowserOption.ClearDefault);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Read again so the toast reflects the settings change; an empty package after request 100
		// means the old default was cleared.
		defaultBrowserPackage = getDefaultBrowserPackage();
		if (requestCode == 100) {
			// 清除默认浏览器
			if (defaultBrowserPackage.length() == 0) {
				toast.setText(getString(R.string.setting_set_default_toast_clear_success));
			} else {
				toast.setText(getString(R.string.setting_set_default_toast_clear_failed));
			}
			toast.show();
		}

	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

}
