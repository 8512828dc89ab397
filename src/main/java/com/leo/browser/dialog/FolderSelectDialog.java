/*
 * Lets the user pick the storage folder, "system" or "extra", and saves the choice in
 * BrowserSettings. onCreate sets up the popup layout, wires the close button and the two rows, and
 * marks the row matching the saved setting. A tap on either row saves the choice, refreshes the
 * check icons, notifies FolderSelectListener and closes. The close button also notifies and
 * closes, without changing the setting.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.setting.BrowserSettings;

public final class FolderSelectDialog extends BaseDialog implements
		View.OnClickListener {

	private FolderSelectListener callback;

	private ImageView closeButton;
	private RelativeLayout phoneLayout;
	private RelativeLayout diskLayout;
	private ImageView systemFolderIcon;
	private ImageView extraFolderIcon;

	private Context context;

	public FolderSelectDialog(Context context, FolderSelectListener callback) {
		super(context, R.style.bt_dialog);
		this.callback = callback;
		this.context = context.getApplicationContext();
	}

	/**
	 * Any value other than "system", null included, shows the extra folder as checked; for example
	 * "extra" checks the second icon and unchecks the first.
	 */
	private void updateSelection(String select) {
		if ("system".equals(select)) {
			systemFolderIcon
					.setImageResource(R.drawable.setting_checkbox_checked_small);
			extraFolderIcon
					.setImageResource(R.drawable.setting_checkbox_unchecked_small);
		} else {
			systemFolderIcon
					.setImageResource(R.drawable.setting_checkbox_unchecked_small);
			extraFolderIcon
					.setImageResource(R.drawable.setting_checkbox_checked_small);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// Falls through to the callback and dismiss below, just like the row taps.
			break;
		case R.id.phone_layout:
			BrowserSettings.getInstance().setStorageFolder("system");
			updateSelection("system");
			break;
		case R.id.disk_layout:
			BrowserSettings.getInstance().setStorageFolder("extra");
			updateSelection("extra");
			break;
		default:
			// Other ids return before the callback, so nothing is notified or closed.
			return;
		}
		callback.onFolderSelected();
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_folder_popupwindow);

		closeButton = (ImageView) this.findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		systemFolderIcon = (ImageView) this.findViewById(R.id.system_folder_icon);
		extraFolderIcon = (ImageView) this.findViewById(R.id.extra_folder_icon);
		phoneLayout = (RelativeLayout) this.findViewById(R.id.phone_layout);
		phoneLayout.setOnClickListener(this);
		diskLayout = (RelativeLayout) this.findViewById(R.id.disk_layout);
		diskLayout.setOnClickListener(this);
		updateSelection(BrowserSettings.getInstance().getStorageFolder());
	}
}
