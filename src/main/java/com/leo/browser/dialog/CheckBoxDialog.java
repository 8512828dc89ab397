/*
 * Builds a two-button message dialog with a checkbox from the message_checkbox_dialog layout,
 * inflated in the constructor. Button clicks go through an indirection: each button's tag holds a
 * DialogInterface.OnClickListener, and a View.OnClickListener wrapper reads that tag and calls it
 * with this dialog and which 0. Both buttons start out dismissing the dialog. Only the right one
 * can be replaced, and its handler can read isCheckboxChecked to act on the box.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

public final class CheckBoxDialog extends BaseDialog {
	/**
	 * Package-visible so the click wrappers can read the listeners stored in their tags.
	 */
	TextView leftButton, rightButton;
	private TextView titleView;
	private ImageView iconView;
	private CheckBox checkbox;
	private ImageView spaceView;
	private Context context;
	private TextView contentView;

	public CheckBoxDialog(Context context) {
		super(context, R.style.bt_dialog);
		this.context = context;

		View view = LayoutInflater.from(this.context).inflate(
				R.layout.message_checkbox_dialog, null);

		titleView = (TextView) view.findViewById(R.id.dlg_title);

		contentView = (TextView) view.findViewById(R.id.content);

		iconView = (ImageView) view.findViewById(R.id.dlg_left_icon);

		leftButton = (TextView) view.findViewById(R.id.dlg_left_btn);
		rightButton = (TextView) view.findViewById(R.id.dlg_right_btn);

		spaceView = (ImageView) view.findViewById(R.id.space_view);

		checkbox = (CheckBox) view.findViewById(R.id.clear_history_checkbox);

		// One dismiss listener is shared by both buttons until setRightListener swaps out the
		// right one.
		OnClickListener dismiss = new CheckBoxDismissListener(this);
		leftButton.setTag(dismiss);
		leftButton.setOnClickListener(new CheckBoxLeftClickListener(this));

		setRightListener(dismiss);

		setContentView(view);
		super.setCanceledOnTouchOutside(true);
	}

	public final void setRightListener(OnClickListener listener) {
		rightButton.setTag(listener);
		rightButton.setOnClickListener(new CheckBoxRightClickListener(this));
	}

	public final void setTitleText(String title) {
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setText(R.string.tips);
		}
	}

	public final boolean isCheckboxChecked() {
		return checkbox.isChecked();
	}

	public final void setContentText(String content) {
		if (content != null) {
			contentView.setText(content);
		}
	}

	public final void setRightText(String text) {
		if (text != null) {
			rightButton.setText(text);
		}
	}

	public final void setCheckboxText(String text) {
		if (text != null) {
			checkbox.setText(text);
		}
	}
}
