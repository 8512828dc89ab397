/*
 * Applies the result of the privacy guard dialog. On success it marks the task row as down_type 1,
 * notifies observers of the task URI so the list reloads, and puts the download screen in edit
 * mode.
 */
package com.leo.browser.download;

import android.content.ContentValues;

import com.leo.browser.download.privacy.PrivacyGuardResultCallback;

final class PrivacyCallback implements PrivacyGuardResultCallback {
    final PrivacyClickListener listener;
    
    PrivacyCallback(PrivacyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            ContentValues values = new ContentValues();
            values.put("down_type", Integer.valueOf(1));
            // The where clause is built from the task id, for example "_id=5", so only that row
            // changes.
            listener.context.getContentResolver().update(DownloadTaskProvider.CONTENT_URI, values,
                    "_id=" + listener.taskId, null);
            listener.context.getContentResolver().notifyChange(DownloadTaskProvider.CONTENT_URI, null);
            // The listener's context must be a DownloadFragmentActivity, or this cast throws.
            DownloadFragmentActivity act = (DownloadFragmentActivity) listener.context;
            act.editMode = true;
        }
    }
}
