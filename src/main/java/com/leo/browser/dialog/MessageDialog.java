/*
 * Builds a dialog with a title, two message lines and left and right buttons, inflated in the
 * constructor so setters work before show. Each button keeps a DialogInterface.OnClickListener in
 * its tag, and a wrapper calls it, with which 0 for the left button and which 1 for the right.
 * This lets callers share one listener and still tell the buttons apart. Both buttons start with a
 * dismiss listener until setLeftListener or setRightListener replaces it.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

public class MessageDialog extends BaseDialog {
	/**
	 * Package-visible for DismissClickListener.
	 */
	DialogCallback callback;
	private TextView titleView;
	private TextView contentView1;
	private TextView contentView2;
	TextView leftButton;
	TextView rightButton;
	private Context context;

	public MessageDialog(Context context) {
		super(context, R.style.bt_dialog);
		this.context = context.getApplicationContext();
		setup(0);
	}

	public MessageDialog(Context context, int layout) {
		super(context, R.style.bt_dialog);
		this.context = context.getApplicationContext();
		setup(layout);
	}

	/**
	 * A layout of 0 or below selects dialog_alarm. A custom layout must carry the same view ids,
	 * because the buttons are used here without null checks.
	 */
	private void setup(int layout) {
		View content = LayoutInflater.from(context).inflate(
				layout <= 0 ? R.layout.dialog_alarm : layout, null);

		titleView = (TextView) content.findViewById(R.id.dlg_title);

		contentView1 = (TextView) content.findViewById(R.id.dlg_content1);

		contentView2 = (TextView) content.findViewById(R.id.dlg_content2);

		leftButton = (TextView) content.findViewById(R.id.dlg_left_btn);
		rightButton = (TextView) content.findViewById(R.id.dlg_right_btn);

		OnClickListener dialogListener = new DismissClickListener(this);
		setLeftListener(dialogListener);

		setRightListener(dialogListener);

		setContentView(content);
		super.setCanceledOnTouchOutside(true);
	}

	public final void setLeftListener(OnClickListener listener) {
		leftButton.setTag(listener);
		leftButton.setOnClickListener(new LeftClickListener(this));
	}

	public final void setTitleText(String title) {
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setText(R.string.tips);
		}
	}

	/**
	 * number 0 fills the first message line and 1 fills the second; other numbers and null content
	 * change nothing. Each line is made visible only when it is filled.
	 */
	public final void setContentText(String content, int number) {
		if (content != null) {
			if (number == 0) {
				contentView1.setText(content);
				contentView1.setVisibility(View.VISIBLE);
			} else if (number == 1) {

				contentView2.setText(content);
				contentView2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Always writes to the second message line and shows it in the given color.
	 */
	public final void setContentTextWithColor(final String content,
			final int number, int color) {
		if (content != null) {
			contentView2.setText(content);
			contentView2.setVisibility(View.VISIBLE);
			contentView2.setTextColor(color);
		}
	}

	public final void setRightListener(OnClickListener listener) {
		rightButton.setTag(listener);
		rightButton.setOnClickListener(new RightClickListener(this));
	}

	public final void setRightText(String text) {
		if (text != null) {
			rightButton.setText(text);
		}
	}
}
