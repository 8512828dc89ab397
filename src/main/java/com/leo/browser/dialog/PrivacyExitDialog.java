/*
 * Shows a caller-supplied message with a single OK button that closes the dialog. The text is kept
 * from the constructor and applied only in onCreate, when the dialog is first shown and its views
 * exist.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoTextView;

public final class PrivacyExitDialog extends BaseDialog implements
		View.OnClickListener {
	private LeoTextView okButton;
	private TextView messageView;
	private String message;
	private Context context;

	public PrivacyExitDialog(Context context, String message) {
		super(context, R.style.bt_dialog);
		this.context = context.getApplicationContext();
		// Held until onCreate, since the message view does not exist before then.
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			dismiss();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popmenu_via_privacy_exit_dialog);

		okButton = (LeoTextView) this.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		messageView = (TextView) this.findViewById(R.id.privacy_space_exit_msg);
		messageView.setText(message);
	}
}
