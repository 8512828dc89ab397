/*
 * Builds a dialog with a title, a message and one bottom button from dialog_message, hiding the
 * left icon and showing the button. The button's handler lives in its tag and is run by
 * SingleButtonClickListener. It dismisses the dialog until setButtonListener installs another.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

public final class SingleButtonDialog extends BaseDialog {
	private TextView titleView;
	private TextView contentView;
	private ImageView iconView;
	private TextView bottomButton;
	private Context context;
	/**
	 * Last listener passed to setButtonListener; it stays in step with the button tag.
	 */
	private DialogInterface.OnClickListener buttonListener = null;

	public SingleButtonDialog(Context context) {
		super(context, R.style.bt_dialog);

		this.context = context.getApplicationContext();
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_message, null);

		iconView = (ImageView) view.findViewById(R.id.dlg_left_icon);
		iconView.setVisibility(View.GONE);

		titleView = (TextView) view.findViewById(R.id.dlg_title);

		contentView = (TextView) view.findViewById(R.id.dlg_content);

		bottomButton = (TextView) view.findViewById(R.id.dlg_bottom_btn);
		bottomButton.setVisibility(View.VISIBLE);

		// Field initializers have already run, so this is null here and the default dismiss
		// listener is always installed.
		if (buttonListener == null) {
			setButtonListener(new SingleButtonDismissListener(this));
		}
		setContentView(view);
	}

	public final void setButtonListener(
			DialogInterface.OnClickListener listener) {
		// A null listener is ignored, keeping the current one.
		if (listener != null) {
			buttonListener = listener;
			bottomButton.setTag(listener);
			bottomButton.setOnClickListener(new SingleButtonClickListener(
					this));
		}
	}

	public final void setTitleText(final String title) {
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setText(R.string.tips);
		}
	}

	public final void setContentText(final String content) {
		if (content != null) {
			contentView.setText(content);
		}
	}

	public final void setButtonText(final String text) {
		if (text != null) {
			bottomButton.setText(text);
		}
	}
}
