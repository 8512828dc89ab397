/*
 * Two-button message dialog whose layout is set in the constructor, so its views can be filled
 * before show. Text comes from resource ids resolved with the stored context. The button listeners
 * are plain View.OnClickListeners with no default, so the caller must close the dialog.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoTextView;

public final class TwoButtonMessageDialog extends BaseDialog {
	private Context context;
	private LeoTextView leftButton, rightButton;
	private LeoTextView contentView;
	private LeoTextView titleView;

	public TwoButtonMessageDialog(Context context) {
		super(context, R.style.bt_dialog);
		this.context = context;
		setContentView(R.layout.dialog_message_2_btn);
		leftButton = (LeoTextView) this.findViewById(R.id.dlg_bottom_left_btn);
		rightButton = (LeoTextView) this
				.findViewById(R.id.dlg_bottom_right_btn);
		contentView = (LeoTextView) this.findViewById(R.id.dlg_content);
		titleView = (LeoTextView) this.findViewById(R.id.dlg_title);
	}

	public final void setMessage(int messageId) {
		contentView.setText(context.getText(messageId));
	}

	public final void setLeftListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public final void setRightListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	/**
	 * Overrides Dialog.setTitle(int) to fill the layout's own title view instead of the window
	 * title.
	 */
	@Override
	public final void setTitle(int titleId) {
		titleView.setText(context.getText(titleId));
	}
}
