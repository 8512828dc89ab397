/*
 * Handles the cancel button of the delete dialog by flipping editMode back to true, undoing the
 * flip onClick made before showing the dialog; the icon, the pager lock and the fragments are left
 * as they are.
 */
package com.leo.browser.bookmarkHistory;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnClickListener {
    final BookmarkHistoryActivity activity;

    EditCancelListener(BookmarkHistoryActivity bookmarkHistoryActivity) {
        this.activity = bookmarkHistoryActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        this.activity.editMode = !this.activity.editMode;
        dialog.dismiss();
    }
}
