/*
 * Shows a detection dialog in one of three states, chosen by the "content_type" extra: 0 for
 * loading, 1 for the result list and 2 for an error with retry. Callers start with showLoading.
 * showResult and showError relaunch the activity only while the static launching flag set by
 * showLoading is still true, so a result that arrives after the dialog was closed is dropped.
 * Every launch uses NEW_TASK, SINGLE_TOP and CLEAR_TOP, so a running instance gets the intent in
 * onNewIntent and rebuilds its layout in onResume. The static state is shared by all instances,
 * and onDestroy clears it only when no newer showLoading has happened.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectorActivity extends BaseActivity {

    private static final String TAG = DetectorActivity.class.getSimpleName();

    /**
     * True from showLoading until a result, an error or finish(). While it is false, showResult
     * and showError do nothing.
     */
    private static boolean launching = false;

    /**
     * Counts showLoading calls so an instance only clears the shared state of its own detection.
     */
    private static int launchCount = 0;
    /**
     * Holds the launchCount value seen when this instance was created or last received an intent.
     * onDestroy compares it with launchCount.
     */
    private int ownLaunch;

    /**
     * Set by showError and invoked by RetryClickListener. It is static so that it reaches
     * whichever instance shows the error layout.
     */
    static ActionCallback pendingCallback;
    /**
     * Holds the DownloadInfo entries parsed from the result JSON. ResultAdapter reads this list
     * directly by position.
     */
    List results;
    RelativeLayout animationLayer;

    public static void showLoading(Context context) {
        launching = true;
        // Incremented before the start, so an older instance destroyed later sees a mismatch and
        // leaves the shared state alone. For example, an instance created at count 1 keeps
        // ownLaunch 1; this call raises the count to 2, and if that instance is then destroyed, 1
        // != 2 and nothing is cleared.
        launchCount++;
        Intent intent = new Intent(context, DetectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_type", 0);
        context.startActivity(intent);
    }

    public static void showError(Context context, ActionCallback callback) {
        // Clearing the flag means only the first showResult or showError after a showLoading is
        // delivered.
        if (launching) {
            launching = false;
            // Stored before the start so the retry button finds it once the error layout is shown.
            pendingCallback = callback;
            Intent intent = new Intent(context, DetectorActivity.class);
            intent.putExtra("content_type", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void showResult(Context context, String title, String json) {
        if (launching) {
            launching = false;
            Intent intent = new Intent(context, DetectorActivity.class);
            intent.putExtra("content_type", 1);
            intent.putExtra("title", title);
            intent.putExtra("json", json);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after the close, so a late showResult or showError is ignored once the dialog is
        // dismissed.
        launching = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ownLaunch = launchCount;
        // finish() only schedules the close, so the rest of onCreate still runs for a restored
        // instance.
        if (savedInstanceState != null) {
            finish();
        }
        results = new ArrayList();
        // The listener sits on the content frame itself, so it survives the setContentView calls
        // in onResume, which replace only its children.
        findViewById(android.R.id.content).setOnClickListener(new BackgroundClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance matching the latest showLoading resets the shared flag and callback.
        if (ownLaunch == launchCount) {
            launching = false;
            pendingCallback = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ownLaunch = launchCount;
        // Without setIntent, onResume would read the old intent and show the previous state again.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // A missing extra defaults to 0, which shows the loading layout.
        int contentType = intent.getIntExtra("content_type", 0);
        if (contentType == 0) {
            setContentView(R.layout.dialog_detector_loading);
            ((TextView) findViewById(R.id.cancel_button)).setOnClickListener(new CloseClickListener(this));
        } else if (contentType == 1) {
            String title = intent.getStringExtra("title");
            // Cleared first so that a repeated result intent does not append to the earlier
            // entries.
            results.clear();
            String json = intent.getStringExtra("json");

            // A JSON error stops parsing, but the entries already added are kept and shown. Each
            // object needs name, url, info and referer, and info is the text ResultAdapter shows
            // for the row.
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    DownloadInfo download = new DownloadInfo(this, (byte) 0);
                    JSONObject data = array.getJSONObject(i);
                    download.fileName = data.getString("name");
                    download.url = data.getString("url");
                    download.mimeType = data.getString("info");
                    download.referer = data.getString("referer");
                    results.add(download);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            setContentView(R.layout.dialog_detector_result);
            animationLayer = (RelativeLayout) findViewById(R.id.animation_layer);
            ListView listView = (ListView) findViewById(R.id.dlg_listview);
            TextView textView = (TextView) findViewById(R.id.dlg_content);
            // A null or empty title hides the header view.
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            // The adapter reads results directly, so the list must be filled before this line.
            listView.setAdapter(new ResultAdapter(this, (byte) 0));
            ((FrameLayout) findViewById(R.id.close)).setOnClickListener(new BackClickListener(this));
        } else if (contentType == 2) {
            setContentView(R.layout.dialog_detector_error);
            ((TextView) findViewById(R.id.cancel_button)).setOnClickListener(new CancelClickListener(this));
            ((TextView) findViewById(R.id.retry_button)).setOnClickListener(new RetryClickListener(this));
        }
    }

}
