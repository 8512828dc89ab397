/*
 * Shared click handler for NetworkUnavailableDialog. Cancel just closes, while the Wi-Fi and
 * mobile rows open the system Wi-Fi or data roaming settings screen through the dialog's context
 * and then close the dialog.
 */
package com.leo.browser.dialog;

import android.content.Intent;
import android.view.View;

import com.cool.pro.coolbrowser.R;

final class NetworkClickListener implements View.OnClickListener {
	final NetworkUnavailableDialog owner;

	NetworkClickListener(final NetworkUnavailableDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.nw_cancel_tx:
			owner.dismiss();
			break;
		case R.id.wifi_lyt:
			owner.context.startActivity(new Intent(
					"android.settings.WIFI_SETTINGS"));
			owner.dismiss();
			break;
		case R.id.mobile_lyt:
			owner.context.startActivity(new Intent(
					"android.settings.DATA_ROAMING_SETTINGS"));
			owner.dismiss();
			break;
		}
	}
}
