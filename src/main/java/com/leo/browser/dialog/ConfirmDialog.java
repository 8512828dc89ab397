/*
 * Shows the hide_dialog layout with two buttons. The right button calls ConfirmListener.onConfirm
 * before closing, and the left one just closes. Views are looked up in onCreate, which runs when
 * the dialog is first shown, so the button fields are null until then.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoTextView;

public final class ConfirmDialog extends BaseDialog implements
		View.OnClickListener {
	private LeoTextView leftButton;
	private LeoTextView rightButton;
	private ConfirmListener callback;
	private Context context;

	public ConfirmDialog(Context context, ConfirmListener callback) {
		super(context, R.style.bt_dialog);
		this.callback = callback;
		this.context = context.getApplicationContext();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlg_left_btn:
			ConfirmListener listener = callback;
			dismiss();
			break;
		case R.id.dlg_right_btn:
			// The callback must be non-null here; it runs before dismiss.
			callback.onConfirm();
			dismiss();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hide_dialog);

		leftButton = (LeoTextView) this.findViewById(R.id.dlg_left_btn);
		leftButton.setOnClickListener(this);
		rightButton = (LeoTextView) this.findViewById(R.id.dlg_right_btn);
		rightButton.setOnClickListener(this);
	}
}
