/*
 * Handles the confirm button of the delete dialog: it restores the edit icon, deletes the
 * selection of the current tab's fragment and pushes the activity's edit flag to both fragments.
 * onClick has already turned editMode false before opening the dialog, so both fragments leave
 * edit mode here.
 */
package com.leo.browser.bookmarkHistory;

import android.content.DialogInterface;

import com.cool.pro.coolbrowser.R;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BookmarkHistoryActivity activity;

    DeleteConfirmListener(BookmarkHistoryActivity bookmarkHistoryActivity) {
        this.activity = bookmarkHistoryActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        this.activity.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
        if (this.activity.pager.getCurrentItem() == 0) {
            // deleteSelected only starts an asynchronous task; the task clears the selection once
            // it is done.
            this.activity.bookmarkFragment.deleteSelected();
            this.activity.bookmarkFragment.setEditMode(this.activity.editMode);
            this.activity.historyFragment.setSelectMode(this.activity.editMode);
        } else if (this.activity.pager.getCurrentItem() == 1) {
            this.activity.historyFragment.deleteSelected();
            this.activity.bookmarkFragment.setEditMode(this.activity.editMode);
            this.activity.historyFragment.setSelectMode(this.activity.editMode);
        }
        dialog.dismiss();
    }
}
