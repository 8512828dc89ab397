/*
 * Handler owned by DownloadManager that shows a toast when createTask posts message 1 for a URL
 * whose task already exists. It runs on the looper of the thread that built the manager.
 */
package com.leo.browser.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;

final class DownloadHandler extends Handler {
    /* 外部类的实例引用 */
    final DownloadManager manager;

    DownloadHandler(DownloadManager downloadManager) {
        super();
        manager = downloadManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            Toast.makeText(manager.context, R.string.download_task_exit,
                Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
