/*
 * Stand-in for the update engine of the maker's LeoAgent SDK (the app's UpdateConfig builds it and
 * hands it to LeoAgent.initUpdateEngine). There is no update server: a check finds no update
 * unless one has been offered with offerUpdate(mode, size). With an offer, a check opens the
 * update screen class the engine was built with (extra EXTRA_MODE); that screen registers with
 * setUi, answers through onConfirmDownload / onCancelDownload / stopDownload, and hears states
 * and progress. The download itself is not rebuilt: its progress and failure come in through
 * reportProgress / reportFailed, as the SDK's download would report them.
 */
package com.leo.analytics.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UpdateEngine {
    public static final String EXTRA_MODE = "mode";
    public static final int STATE_NEW_VERSION = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CLOSE = 100;

    private final Context context;
    private final Class<? extends Activity> uiClass;
    private final UpdateNotifier notifier;
    private int offeredMode = 0;
    private int offeredSize = 0;
    private boolean downloading = false;
    private UpdateUi ui;

    public UpdateEngine(Context context, Class<? extends Activity> uiClass) {
        this.context = context.getApplicationContext();
        this.uiClass = uiClass;
        this.notifier = new UpdateNotifier(this.context);
    }

    /** Makes an update of the given mode (3: forced) and size in bytes available. */
    public void offerUpdate(int mode, int size) {
        offeredMode = mode;
        offeredSize = size;
    }

    public void checkUpdate() {
        if (offeredMode != 0) {
            showUi();
        }
    }

    /** Only a forced update (mode 3) is shown. */
    public void checkForceUpdate() {
        if (offeredMode == 3) {
            showUi();
        }
    }

    private void showUi() {
        if (ui != null) {
            ui.onStateChanged(downloading ? STATE_DOWNLOADING : STATE_NEW_VERSION, offeredMode);
            return;
        }
        Intent intent = new Intent(context, uiClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_MODE, offeredMode);
        context.startActivity(intent);
    }

    /** The screen registers (null unregisters) and is told the current state. */
    public void setUi(UpdateUi updateUi) {
        ui = updateUi;
        if (ui != null && offeredMode != 0) {
            ui.onStateChanged(downloading ? STATE_DOWNLOADING : STATE_NEW_VERSION, offeredMode);
        }
    }

    public UpdateNotifier getNotifier() {
        return notifier;
    }

    public void onConfirmDownload() {
        downloading = true;
        if (ui != null) {
            ui.onStateChanged(STATE_DOWNLOADING, offeredMode);
            ui.onProgress(0, offeredSize);
        }
    }

    public void onCancelDownload() {
        downloading = false;
    }

    public void stopDownload() {
        downloading = false;
        notifier.dismiss();
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Progress of the download; at done == total the update has been fetched. */
    public void reportProgress(int done, int total) {
        if (!downloading) {
            return;
        }
        if (done >= total) {
            downloading = false;
            offeredMode = 0;
            notifier.dismiss();
        } else if (notifier.isShowing()) {
            notifier.showProgress((int) (done * 100L / total));
        }
        if (ui != null) {
            ui.onProgress(done, total);
        }
    }

    public void reportFailed() {
        downloading = false;
        notifier.dismiss();
        if (ui != null) {
            ui.onStateChanged(STATE_FAILED, offeredMode);
        }
    }
}
