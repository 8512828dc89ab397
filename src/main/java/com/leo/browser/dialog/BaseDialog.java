/*
 * Common base for the app's dialogs, creating each one with the bt_dialog style.
 */
package com.leo.browser.dialog;

import android.app.Dialog;
import android.content.Context;

import com.cool.pro.coolbrowser.R;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, R.style.bt_dialog);
	}
}
