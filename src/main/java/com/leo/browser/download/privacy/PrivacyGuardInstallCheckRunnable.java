/*
 * Runs on the UI thread to check the companion app after an install attempt and show the matching
 * dialog. If the app is installed and the hint was never shown, a one-time hint about the first
 * selected path appears, and its dismiss listener then hides the selected files. If the app is
 * missing but an install was requested, a dialog offers to install again. Both dialog branches
 * clear installInProgress.
 */
package com.leo.browser.download.privacy;

import android.app.Activity;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.SingleButtonDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

final class PrivacyGuardInstallCheckRunnable implements Runnable {
    final PrivacyGuardManager manager;
    final Activity activity;

    PrivacyGuardInstallCheckRunnable(PrivacyGuardManager manager,
            Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (BrowserUtils.isAppInstalled(activity,
                "com.leo.appmaster")) {

            BrowserSettings.getInstance();
            boolean installAheadShowen = BrowserSettings.isInstallHintShown();
            // Only show once after installed AppMaster
            if (!installAheadShowen) {
                String path = null;
                // Only the first path in the set's iteration order picks the dialog text. With no
                // selection or an empty path, nothing is shown and the hint flag stays unset, so a
                // later run tries again.
                if (PrivacyGuardManager.getInstance().getSelectedPaths().iterator().hasNext()) {
                    path = (String)PrivacyGuardManager.getInstance().getSelectedPaths().iterator().next();
                }
                if (path == null || "".equals(path)) {
                    return;
                }

                SingleButtonDialog singDialog = new SingleButtonDialog(activity);
                // just process one file, if
                // multi-selected, do nothing more.
                DownloadManager downloadManager = DownloadManager
                        .getInstance(activity);
                // The wording depends on whether this path's task has finished downloading.
                if (downloadManager.isTaskFinished(path)) {
                    singDialog.setContentText(activity.getResources()
                            .getString(R.string.download_privacy_guard_install_suc_content_completed));
                } else {
                    singDialog.setContentText(activity.getResources()
                            .getString(R.string.download_privacy_guard_install_suc_content));
                }
                singDialog.setButtonText(activity.getResources().getString(R.string.download_privacy_i_see));
                singDialog.setButtonListener(new InstallHintDismissListener(this));
                // Hiding happens on dismiss, so it runs whether the user taps the button or closes
                // the dialog another way.
                singDialog
                        .setOnDismissListener(new PrivacyGuardDismissListener(
                                this, downloadManager));
                singDialog.show();

                BrowserSettings.getInstance();
                // Recorded right after show, so later runs skip the hint even if this dialog is
                // closed at once.
                BrowserSettings.setInstallHintShown();

                PrivacyGuardManager.getInstance().installInProgress = false;
            }

        } else {
            // installRequested is set only when installPrivacyGuard launches the installer, so the
            // retry prompt needs a prior launch.
            if (manager.installRequested) {
                // app master not installed properly.
                SingleButtonDialog dlg = new SingleButtonDialog(activity);
                dlg.setContentText(activity.getResources().getString(R.string.download_no_privacy_guard));
                dlg.setButtonText(activity.getResources().getString(R.string.download_install_again));
                dlg.setButtonListener(new InstallAgainClickListener(this));
                dlg.show();

                // Cleared so later checks do not repeat the retry dialog until the installer is
                // launched again.
                manager.installRequested = false;
                PrivacyGuardManager.getInstance().installInProgress = false;
            }
        }

    }

}
