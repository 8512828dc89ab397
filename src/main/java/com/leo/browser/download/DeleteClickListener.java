/*
 * Deletes a download task from the DownloadAdapter list when its delete control is tapped, after
 * logging a "download_press"/"delete" event.
 */
package com.leo.browser.download;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class DeleteClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final int pos;

    DeleteClickListener(DownloadAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public final void onClick(View v) {
		SdkWrapper.addEvent(adapter.activity,
				"download_press", "delete");
        // The value captured at construction is passed unchanged to deleteTask.
        adapter.activity.downloadManager.deleteTask(pos);
    }
}
