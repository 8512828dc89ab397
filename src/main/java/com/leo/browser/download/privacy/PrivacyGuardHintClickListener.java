/*
 * Handles the two buttons of the video-hide hint dialog. The left area dismisses and reports
 * false. The right area dismisses, hides the file at path and reports true. Clicks on any other
 * view are ignored.
 */
package com.leo.browser.download.privacy;

import android.app.Dialog;
import android.view.View;

import com.cool.pro.coolbrowser.R;

final class PrivacyGuardHintClickListener implements View.OnClickListener {
    final PrivacyGuardManager manager;
    final Dialog dialog;
    final PrivacyGuardResultCallback callback;
    final String path;

    PrivacyGuardHintClickListener(PrivacyGuardManager manager, Dialog dialog,
            PrivacyGuardResultCallback callback, String path) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_area:
                // Dismisses only if the dialog is still showing, so a repeat click does not
                // dismiss twice; the callback still fires on each click.
                if ((null != dialog) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onResult(false);
                break;
            case R.id.tv_right_area:

                if ((null != dialog) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The file is hidden before the callback runs, so the callback sees it already
                // moved.
                manager.hideVideoFile(path);
                callback.onResult(true);

                break;

            default:
                break;
        }

    }
}
