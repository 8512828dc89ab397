/*
 * Static front over the analytics, update and push SDKs. init sets them up from a context and then
 * sets initialized. addEvent and the pause and resume hooks send each call on to several SDKs, so
 * callers reach them all through one place.
 */
package com.leo.browser.sdk;

import android.content.Context;
import android.content.res.Resources;

import com.cool.pro.coolbrowser.R;
import com.leo.analytics.LeoAgent;
import com.leo.browser.sdk.update.UpdateConfig;
import com.leo.browser.util.LogUtils;
import com.leo.push.PushManager;
import com.leo.stat.StatService;

import java.util.Map;

public final class SdkWrapper {
	
	public static boolean initialized = false;
	public static int DEFAULT_ID = 0;

	public static void checkUpdate() {
		LeoAgent.checkUpdate();
	}

	public static void checkForceUpdate() {
		LeoAgent.checkForceUpdate();
	}

	public static void init(Context context) {
		// Analytics and update setup use the application context, while the push calls below use
		// the context as passed.
		Context appContent = context.getApplicationContext();
		String channelId = "";
		// A missing channel_code resource drops to a fixed fallback channel id, and the same
		// fallback repeats for StatService below.
		try {
			channelId = appContent.getString(R.string.channel_code);
			LeoAgent.init(appContent, channelId, "YOUR_APP_ID");
		} catch (Resources.NotFoundException e) {
			LeoAgent.init(appContent, "0000a", "YOUR_APP_ID");
		}

		LeoAgent.initUpdateEngine(UpdateConfig.createUpdateEngine(appContent), true, false);

		try {
			StatService.setAppId("YOUR_APP_ID");
			StatService.setMarketId(appContent.getString(R.string.channel_code));
			StatService.initialize(appContent);
		} catch (Resources.NotFoundException e) {
			StatService.setAppId("YOUR_APP_ID");
			StatService.setMarketId("0000a");
			StatService.initialize(appContent);
		}

		PushManager.getInstance(context).setDebugLevel(6);

		try {
			// The launcher icon is looked up by name at run time; a NotFoundException here is only
			// logged, and push setup continues.
			int resId = context.getResources().getIdentifier("ic_launcher",
					"drawable", context.getPackageName());
			PushManager.getInstance(context).setIcon(resId);
		} catch (Resources.NotFoundException e) {
			LogUtils.d("SDKWrapper", "failed to get ICON");
		}

		PushManager.getInstance(context).startPush(context.getString(R.string.channel_code),
				R.layout.custom_big_notification, R.id.img_big, R.id.tv_msg);

		// Set only after every step returns, so an exception that escapes init leaves it false.
		initialized = true;
	}

	public static void addEvent(Context context, String eventID, String desc) {
		// Each event is logged, then sent to both StatService classes with the same id and
		// description.
		LogUtils.log("SDKWrapper", "addEvent: id=" + eventID + ";   desc=" + desc);
		StatService.onEvent(context, eventID, desc);
		com.baidu.mobstat.StatService.onEvent(context, eventID, desc);
	}

	public static void addExtraEvent(Context context, String eventID, String category, String action, Map<String, String> attribute) {
		StatService.onExtraEvent(context, eventID, category, action, attribute);
	}

	public static String getDeviceInfo() {
		return LeoAgent.getEncodedDeviceInfo();
	}

	public static void onActivityPause(Context activity) {
		// Pause and resume each forward to all three services in the same order.
		com.baidu.mobstat.StatService.onPause(activity);
		StatService.onPause(activity);
		LeoAgent.onPause();
	}

	public static void onActivityResume(Context activity) {
		com.baidu.mobstat.StatService.onResume(activity);
		StatService.onResume(activity);
		LeoAgent.onResume();
	}
}
