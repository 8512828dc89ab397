/*
 * Shows the update engine's new-version prompt, download progress and failure in one dialog, and
 * passes the user's button taps back to the engine. onCreate reads the mode from the intent and
 * takes the engine last stored in UpdateConfig. It then shows the new-version prompt and only
 * afterwards registers itself as the engine's UI; onDestroy unregisters it. Engine reports arrive
 * through onStateChanged and onProgress and are handed to ProgressHandler as messages.
 * updateStatus rebinds both buttons for each state, so the listeners match what is shown.
 */
package com.leo.browser.sdk.update;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.analytics.update.UpdateEngine;
import com.leo.analytics.update.UpdateNotifier;
import com.leo.analytics.update.UpdateUi;
import com.leo.browser.sdk.BaseActivity;

/**
 * The update dialog the update engine opens: the new-version prompt (update / cancel), the
 * download progress (state, percent; cancel / hide) and the failure (retry / cancel). In mode 3
 * (forced update) cancelling exits the app. The engine's reports reach ProgressHandler: what 1 is
 * progress (bytes done, total), what 2 a state.
 */
public class UpdateActivity extends BaseActivity implements UpdateUi {

    /** The engine's download notification. */
    UpdateNotifier dialogHelper;
    /** The engine, told of the user's answers. */
    UpdateEngine callback;
    int progress;
    int mode;
    int state;
    int downloadedBytes;
    int totalBytes;
    private boolean cancelled;
    private ProgressHandler handler;
    private TextView messageText;
    private View progressLayout;
    private Button leftButton;
    private Button rightButton;

    /**
     * A static entry point so code outside the class can set the private flag. Once it is true,
     * onStateChanged and onProgress drop every further report.
     */
    static void setCancelled(UpdateActivity activity, boolean cancelled) {
        activity.cancelled = cancelled;
    }

    static void stopDownload(UpdateActivity activity) {
        activity.callback.stopDownload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        messageText = (TextView) findViewById(R.id.dlg_content);
        progressLayout = findViewById(R.id.update_progress_layout);
        leftButton = (Button) findViewById(R.id.dlg_left_btn);
        rightButton = (Button) findViewById(R.id.dlg_right_btn);
        handler = new ProgressHandler(this);
        mode = getIntent().getIntExtra(UpdateEngine.EXTRA_MODE, 0);
        // Requires createUpdateEngine to have run in this process, because the engine is read from
        // UpdateConfig's static field.
        callback = UpdateConfig.engine;
        dialogHelper = callback.getNotifier();
        // Draws the prompt before registering with the engine, so the views and listeners exist by
        // the time reports can arrive.
        updateStatus(UpdateEngine.STATE_NEW_VERSION, mode);
        callback.setUi(this);
    }

    @Override
    protected void onDestroy() {
        callback.setUi(null);
        super.onDestroy();
    }

    @Override
    public void onStateChanged(int newState, int param) {
        if (!cancelled) {
            // arg1 carries the new state and arg2 its parameter. Progress uses what 1 and puts
            // bytes done and total bytes in the same two slots.
            handler.obtainMessage(2, newState, param).sendToTarget();
        }
    }

    @Override
    public void onProgress(int doneBytes, int allBytes) {
        if (!cancelled) {
            handler.obtainMessage(1, doneBytes, allBytes).sendToTarget();
        }
    }

    /**
     * Shows the views and buttons of a state (UpdateEngine.STATE_*) in the given mode.
     */
    final void updateStatus(int newState, int newMode) {
        state = newState;
        mode = newMode;
        if (newState == UpdateEngine.STATE_DOWNLOADING) {
            messageText.setText(R.string.update_downloading);
            progressLayout.setVisibility(View.VISIBLE);
            // In mode 3 the left button gets the exit-app listener instead of the cancel-download
            // one, and the hide button below is removed.
            leftButton.setOnClickListener(mode == 3 ? new CancelExitAppListener(this) : new CancelDownloadListener(this));
            rightButton.setText(R.string.update_hide);
            rightButton.setOnClickListener(new ApplyUpdateListener(this));
            rightButton.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
        } else if (newState == UpdateEngine.STATE_FAILED) {
            messageText.setText(R.string.update_failed);
            progressLayout.setVisibility(View.GONE);
            leftButton.setOnClickListener(new ExitOnCancelListener(this));
            rightButton.setText(R.string.update_retry);
            rightButton.setOnClickListener(new ReportClickListener(this));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            messageText.setText(mode == 3 ? R.string.update_new_version_forced : R.string.update_new_version);
            progressLayout.setVisibility(View.GONE);
            leftButton.setOnClickListener(new ExitOnCancelListener(this));
            rightButton.setText(R.string.update_confirm);
            rightButton.setOnClickListener(new ConfirmDownloadListener(this));
            rightButton.setVisibility(View.VISIBLE);
        }
    }
}
