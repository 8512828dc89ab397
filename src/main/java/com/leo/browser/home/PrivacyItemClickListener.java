/*
 * Sends taps on a privacy grid cell to the adapter's DragEventListener: a tap on the cell body
 * opens the item at that position, and a tap on the delete image deletes it.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.setting.PrivacyActivity;

final class PrivacyItemClickListener implements View.OnClickListener {
	final PrivacyDragAdapter adapter;
 
	private int position;

	private ImageView icon;

	public PrivacyItemClickListener(PrivacyDragAdapter adapter, int index, ImageView imageView) {
      this.adapter=adapter;
		this.position = index;
		this.icon = imageView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.parent:
			// Opening is suppressed while the activity is in edit mode; the adapter's context must
			// be a PrivacyActivity for this cast to succeed.
			if (!((PrivacyActivity)(adapter.context)).editMode) {
				adapter.actionListener.onItemClick(position, icon);
			}
			break;

		case R.id.delete_img:
			adapter.actionListener.onItemDelete(position);
			break;

		default:
			break;
		}

	}

}
