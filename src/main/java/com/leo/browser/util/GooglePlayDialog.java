/*
 * Rating dialog that records the rating state and opens this app's store listing when it is
 * dismissed after its confirm button set the store flag. If the store app is installed, it is
 * launched directly on a market URI. Otherwise a fixed web listing URL is handed to the callback,
 * if there is one. Any other way of closing the dialog does nothing beyond closing it.
 */
package com.leo.browser.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cool.pro.coolbrowser.R;
import com.leo.core.listener.OnUrlListener;
import com.leo.browser.app.AppConstants;
import com.leo.browser.dialog.MessageDialog;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.sdk.SdkWrapper;

final class GooglePlayDialog extends MessageDialog implements android.content.DialogInterface.OnDismissListener {
	/**
	 * Only the positive button sets this to true, and onDismiss reads it once.
	 */
	private boolean goToStore = false;
	final  UiUtil outer;
	private Context context2;
	private OnUrlListener callback2;
	
	public GooglePlayDialog(final UiUtil outer, Context context, int themeResId, OnUrlListener mCallback) {
		super(context, R.layout.googplay_dialog);
		this.outer=outer;
		goToStore = false;
		this.context2=context;
		this.callback2=mCallback;
		// The dialog registers itself so that every way of closing it, including back, reaches
		// onDismiss.
		setOnDismissListener(this);
	}

	public void setGoToStore(boolean flag) {
		goToStore = flag;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (goToStore) {
			//跳转到GP去
			LogUtils.log("LEOAlarmDialog", "aapp go GP none show");
    		// The rate state is written before the store check, so it is recorded even when no
    		// store page opens.
    		BrowserSettings.getInstance().setRateState(AppConstants.lastIndex);
    		String pkName = "com.android.vending";
    		if(outer.isPackageInstalled(pkName, context2)){
    			SdkWrapper.addEvent(context2, "GP", "installed");
        		Intent intent = new Intent();
        		intent.setAction("android.intent.action.VIEW");
        		Uri downloadUrl = Uri.parse("market://details?id=" + context2.getPackageName());
        		intent.setData(downloadUrl);
        		// The explicit component targets the store app rather than any market handler, and
        		// the cast below requires the context to be an Activity.
        		intent.setComponent(new ComponentName(pkName, "com.google.android.finsky.activities.MainActivity"));
        		((Activity) context2).startActivity(intent);
    		}else{
    			SdkWrapper.addEvent(context2, "GP", "uninstalled");
    			// Without a callback, nothing opens in this branch.
    			if(callback2!=null){
    				String url = "https://play.google.com/store/apps/details?id=com.cool.coolbrowser";
    				callback2.onUrl(url);
    			}
    		}
		
		}
	}
}
