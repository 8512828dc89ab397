/*
 * Called by PasswordSetSuccessDialog when its OK button is pressed.
 */
package com.leo.browser.dialog;

public interface OkCallback {
	void onOk();
}
