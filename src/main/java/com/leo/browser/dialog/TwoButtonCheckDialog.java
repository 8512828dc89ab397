/*
 * Builds a two-button dialog with two checkboxes, one for clearing data on exit and one for not
 * prompting again. The clear box saves to BrowserSettings on every change. The not-prompt box only
 * updates notPromptChecked, which the right button's handler saves. The left button runs its tag
 * listener and then unchecks both boxes. The right button runs the listener given to
 * setRightListener and then saves the not-prompt flag. Tapping either row toggles its box.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

public final class TwoButtonCheckDialog extends BaseDialog {
	TextView leftButton;
	TextView rightButton;
	CheckBox clearCheckbox;// 清除上网数据
	CheckBox notPromptCheckbox;// 不再提示
	private TextView titleView;
	private ImageView iconView;
	private View spaceView;
	private LinearLayout clearLayout, notShowLayout;
	private Context context;
	/**
	 * Buffered copy of notPromptCheckbox's state, kept by NotPromptCheckedListener.
	 */
	boolean notPromptChecked = false;

	public TwoButtonCheckDialog(Context context) {
		super(context, R.style.bt_dialog);

		this.context = context;
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_two_button, null);

		titleView = (TextView) contentView.findViewById(R.id.dlg_title);

		iconView = (ImageView) contentView.findViewById(R.id.dlg_left_icon);

		leftButton = (TextView) contentView.findViewById(R.id.dlg_left_btn);
		rightButton = (TextView) contentView.findViewById(R.id.dlg_right_btn);

		spaceView = (View) contentView.findViewById(R.id.space_view);
		clearLayout = (LinearLayout) contentView.findViewById(R.id.clear);
		notShowLayout = (LinearLayout) contentView.findViewById(R.id.notshow);

		clearCheckbox = (CheckBox) contentView
				.findViewById(R.id.clear_history_checkbox);
		// The change listeners are attached before any setChecked call, so later resets also reach
		// BrowserSettings and the buffered flag.
		clearCheckbox.setOnCheckedChangeListener(new ClearCheckedListener(this));
		notPromptCheckbox = (CheckBox) contentView
				.findViewById(R.id.not_prompt);
		notPromptCheckbox
				.setOnCheckedChangeListener(new NotPromptCheckedListener(this));

		OnClickListener dismiss = new DefaultDismissListener(this);
		leftButton.setTag(dismiss);
		leftButton.setOnClickListener(new ConfirmClickListener(this));

		setRightListener(dismiss);

		setContentView(contentView);
		super.setCanceledOnTouchOutside(true);
		clearLayout.setOnClickListener(new ClearCheckboxToggleListener(this));
		notShowLayout.setOnClickListener(new NotPromptToggleListener(this));
	}

	/**
	 * The wrapper is installed again along with the new tag, so the not-prompt flag is still saved
	 * after the caller's listener runs.
	 */
	public final void setRightListener(OnClickListener listener) {
		rightButton.setTag(listener);
		rightButton.setOnClickListener(new ClearHistoryClickListener(this));
	}

	public final void setTitleText(String title) {
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setText(R.string.tips);
		}
	}

	public final boolean isClearChecked() {
		return clearCheckbox.isChecked();
	}

	/**
	 * Unchecking the clear box also writes false to the clear-on-exit setting.
	 */
	public final void resetCheckboxes() {
		clearCheckbox.setChecked(false);
		notPromptCheckbox.setChecked(false);
	}

	public final void setRightText(String text) {
		if (text != null) {
			rightButton.setText(text);
		}
	}

}
