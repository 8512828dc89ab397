/*
 * Acts only when the network type differs from the one last stored on the service, and keeps that
 * type and the cellTasksStarted flag on the service as shared state. Leaving mobile data resets
 * cellTasksStarted, so the next switch to mobile can prompt again. The OK listener captures the
 * ids gathered before stopAllTasks, so it restarts exactly the tasks that were stopped.
 */
package com.leo.browser.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.setting.BrowserSettings;

import java.util.ArrayList;

/**
 * Registered by DownloadService for CONNECTIVITY_ACTION. A move to mobile data, while the hint
 * setting is on, stops the running and waiting tasks and asks on the top screen whether to go on
 * over mobile data; OK sends START_CELL_TASKS with their ids.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    final DownloadService service;

    ConnectivityReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = DownloadService.getNetworkType(context);
        // Repeated broadcasts for an unchanged network type return here, so one switch gives at
        // most one prompt.
        if (type == service.networkType) {
            return;
        }
        service.networkType = type;
        if (type != ConnectivityManager.TYPE_MOBILE) {
            service.cellTasksStarted = false;
            return;
        }
        final ArrayList<Long> ids = DownloadService.getActiveTaskIds(service);
        // No prompt when mobile tasks were already started, nothing is active, or the hint setting
        // is off.
        if (service.cellTasksStarted || ids.isEmpty() || !BrowserSettings.isDownloadHintEnabled()) {
            return;
        }
        // Tasks are stopped before the top activity is checked, so with no activity on screen they
        // stay stopped and no prompt appears.
        service.stopAllTasks();
        Activity activity = LeoApplication.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        CheckBoxDialog dialog = new CheckBoxDialog(activity);
        dialog.setTitleText(activity.getString(R.string.tips));
        dialog.setRightText(activity.getString(android.R.string.ok));
        dialog.setCheckboxText(activity.getString(R.string.dont_hint));
        dialog.setContentText(activity.getString(R.string.download_hint));
        dialog.setRightListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                // A checked box turns off later prompts, and these tasks are still restarted.
                if (((CheckBoxDialog) d).isCheckboxChecked()) {
                    BrowserSettings.setDownloadHintEnabled(false);
                }
                // The Long list is unboxed into a long[] because the "_id" extra carries a
                // primitive array.
                long[] taskIds = new long[ids.size()];
                for (int i = 0; i < taskIds.length; i++) {
                    taskIds[i] = ids.get(i);
                }
                service.startService(new Intent(service, DownloadService.class)
                        .setAction("com.leobrowser.download.START_CELL_TASKS").putExtra("_id", taskIds));
            }
        });
        dialog.show();
    }
}
