/*
 * Shows a single OK button that calls OkCallback.onOk and then closes the dialog. The layout and
 * button are set up in onCreate, on first show, and the callback must be non-null when OK is
 * pressed.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoTextView;

public final class PasswordSetSuccessDialog extends BaseDialog implements
		View.OnClickListener {
	private OkCallback callback;
	private LeoTextView okButton;
	private Context context;

	public PasswordSetSuccessDialog(Context context, OkCallback callback) {
		super(context, R.style.bt_dialog);
		this.callback = callback;
		this.context = context.getApplicationContext();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			callback.onOk();
			dismiss();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popmenu_set_password_suc_dialog);

		okButton = (LeoTextView) this.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
	}
}
