/*
 * Message dialog used as the download prompt. It turns each dismissal into a DismissListener call,
 * unless the close was requested through dismissSilently.
 */
package com.leo.browser.download;

import android.content.Context;
import android.content.DialogInterface;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.MessageDialog;
import com.leo.common.callback.DismissListener;

/**
 * 下载对话框
 */
final class DownloadDialog extends MessageDialog implements DialogInterface.OnDismissListener {
    
    private DismissListener dismissListener = null;
    private boolean notifyOnDismiss = true;

    public DownloadDialog(Context context, int layoutId) {
        super(context, R.layout.download_execute_dialog);
        // Registering itself as the platform dismiss listener sends every close through onDismiss.
        setOnDismissListener(this);
    }
    
    /** 关闭对话框且不通知 dismissListener */
    public final void dismissSilently() {
        notifyOnDismiss = false;
        dismiss();
    }
    
    public final void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!notifyOnDismiss) {
            // The flag is reset here so that only that one silent close is muted; the next
            // dismissal notifies again.
            notifyOnDismiss = true;
        } else {
            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
        }
        
    }

}
