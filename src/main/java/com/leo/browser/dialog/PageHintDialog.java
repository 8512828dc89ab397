/*
 * Shows a hint screen with left and right tap areas, using pg_dialog_hint until showHintLayout
 * swaps in hide_file_pg_dialog_hint.
 */
package com.leo.browser.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

public final class PageHintDialog extends BaseDialog {
	private TextView leftArea;
	private TextView rightArea;
	private Context context;

	public PageHintDialog(Context context) {
		super(context, R.style.bt_dialog);
		this.context = context;
		setContentView(R.layout.pg_dialog_hint);
		leftArea = (TextView) this.findViewById(R.id.tv_left_area);
		rightArea = (TextView) this.findViewById(R.id.tv_right_area);
	}

	/**
	 * The swap builds new views, so listeners set before it are lost; call setAreaClickListener
	 * after this.
	 */
	public final void showHintLayout(int hintKey) {
		setContentView(R.layout.hide_file_pg_dialog_hint);
		leftArea = (TextView) this.findViewById(R.id.tv_left_area);
		rightArea = (TextView) this.findViewById(R.id.tv_right_area);
	}

	public final void setAreaClickListener(View.OnClickListener listener) {
		// The null checks cover a layout that lacks one of the areas.
		if (leftArea != null)
			leftArea.setOnClickListener(listener);
		if (rightArea != null)
			rightArea.setOnClickListener(listener);
	}
}
