/*
 * Deletes the task whose row id was bound into this listener through the fragment's download
 * manager, after logging a "download_press"/"delete" event against the fragment's activity.
 */
package com.leo.browser.download;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class FragmentDeleteClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    final int taskId;
    
    FragmentDeleteClickListener(DownloadTaskAdapter adapter, int taskId) {
        this.adapter = adapter;
        this.taskId = taskId;
    }

    @Override
    public final void onClick(View v) {
		SdkWrapper.addEvent(adapter.fragment.activity,
				"download_press", "delete");
        adapter.fragment.downloadManager.deleteTask(taskId);
    }
}
