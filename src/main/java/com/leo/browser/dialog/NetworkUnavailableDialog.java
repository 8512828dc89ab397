/*
 * Offers shortcuts to the Wi-Fi and mobile data settings, built from network_notavailable_dialog
 * in the constructor. All three clickable views share one NetworkClickListener, which reads the
 * stored context to start the settings screens.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

public final class NetworkUnavailableDialog extends BaseDialog {

	/**
	 * Keeps the caller's context as given and is package-visible so NetworkClickListener can start
	 * activities with it.
	 */
	Context context;
	private TextView cancelText;
	private View wifiLayout;
	private View mobileLayout;

	private View.OnClickListener clickListener = new NetworkClickListener(this);

	public NetworkUnavailableDialog(Context context) {
		super(context, R.style.bt_dialog);
		this.context = context;
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.network_notavailable_dialog, null);
		cancelText = (TextView) contentView.findViewById(R.id.nw_cancel_tx);
		cancelText.setOnClickListener(clickListener);
		mobileLayout = contentView.findViewById(R.id.mobile_lyt);
		mobileLayout.setOnClickListener(clickListener);
		wifiLayout = contentView.findViewById(R.id.wifi_lyt);
		wifiLayout.setOnClickListener(clickListener);
		super.setContentView(contentView);
		super.setCanceledOnTouchOutside(true);
	}
}
