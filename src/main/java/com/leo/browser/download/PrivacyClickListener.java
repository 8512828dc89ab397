/*
 * Opens the privacy guard's video hint dialog for the row's file and stores it in the fragment's
 * dialog field. The choice made there reaches PrivacyCallback, which updates the task row.
 */
package com.leo.browser.download;

import android.content.Context;
import android.view.View;

import com.leo.browser.download.privacy.PrivacyGuardManager;

final class PrivacyClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    final String path;
    final int taskId;
    final Context context;
    
    PrivacyClickListener(DownloadTaskAdapter adapter, String path, int taskId, Context context) {
        this.adapter = adapter;
        this.path = path;
        this.taskId = taskId;
        this.context = context;
    }
    
    @Override
    public final void onClick(View v) {
        adapter.fragment.dialog = PrivacyGuardManager.getInstance().showVideoHintDialog(adapter.fragment.getActivity(), path,
                new PrivacyCallback(this));
    }
}
