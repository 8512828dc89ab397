/*
 * Per-cell click listener for ImageGridAdapter that keeps the adapter's checkedItems in step with
 * a cell's checkbox. In edit mode a tap on the image toggles the checkbox, and a tap on the
 * checkbox reads its new state. Both paths then refresh the fragment's adapter and report the
 * checked count. Outside edit mode an image tap is forwarded as onItemClick.
 */
package com.leo.browser.download;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.cool.pro.coolbrowser.R;

final class DownloadItemClickListener implements OnClickListener {

    final ImageGridAdapter adapter;
    private CheckBox checkBox;
    /**
     * The position is captured when the listener is made, so a reused cell needs a new listener to
     * report its current position.
     */
    private int position;

    public DownloadItemClickListener(ImageGridAdapter adapter,
        int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.item_img:
            if (adapter.fragment.editMode) {
                boolean isChecked = !checkBox.isChecked();
                checkBox.setChecked(isChecked);
                if (isChecked) {
                    adapter.checkedItems.put(position, true);
                } else {
                    adapter.checkedItems.remove(Integer.valueOf(position));
                }
                adapter.fragment.adapter.notifyDataSetChanged();
                if (adapter.itemListener != null) {
                    adapter.itemListener.onCheckedCountChanged(adapter.getCheckedItems().size());
                }
            } else {
                if (adapter.itemListener != null) {
                    adapter.itemListener.onItemClick(position);
                }
            }
            break;
        case R.id.item_secect_cbx:
            // The checkbox has already toggled itself by the time onClick runs, so isChecked is
            // the new state.
            boolean isChecked = ((CheckBox) paramView).isChecked();
            if (isChecked) {
                adapter.checkedItems.put(position, true);
            } else {
                adapter.checkedItems.remove(Integer.valueOf(position));
            }
            adapter.fragment.adapter.notifyDataSetChanged();
            if (adapter.itemListener != null) {
                adapter.itemListener.onCheckedCountChanged(adapter.getCheckedItems().size());
            }
            break;

        default:
            break;
        }
    }
}
