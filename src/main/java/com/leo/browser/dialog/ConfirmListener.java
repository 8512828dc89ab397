/*
 * Callback fired by ConfirmDialog when its right button is pressed.
 */
package com.leo.browser.dialog;

public interface ConfirmListener {
	void onConfirm();
}
