/*
 * Writes each change of TwoButtonCheckDialog's clear-data checkbox straight into BrowserSettings
 * as the clear-on-exit flag, so the setting changes before any button is pressed.
 */
package com.leo.browser.dialog;

import android.widget.CompoundButton;

import com.leo.browser.setting.BrowserSettings;

final class ClearCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final TwoButtonCheckDialog owner;

	ClearCheckedListener(final TwoButtonCheckDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BrowserSettings.getInstance().setClearOnExit(isChecked);
	}
}
