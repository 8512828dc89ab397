/*
 * Click handler for the download-finished bar. If the file at path exists, it is opened and an
 * open event is reported; otherwise a toast shows the path followed by "Not exist", for example
 * "/x/a.txtNot exist". Either way, all of this app's notifications are cancelled and the bar is
 * hidden.
 */
package com.leo.browser.app;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.leo.browser.sdk.SdkWrapper;

import java.io.File;

final class OpenDownloadClickListener implements
        android.view.View.OnClickListener {

    final LeoBrowserActivity activity;
    final private String path;

    OpenDownloadClickListener(LeoBrowserActivity mainactivity, String p) {
        activity = mainactivity;
        path = p;
    }

    @Override
    public final void onClick(View view) {
        File file = new File(path);
        if (file.exists()) {
            activity.openDownloadedFile(file);
            LeoApplication application = LeoApplication.getInstance();
            int defaultId = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(
                    application, "download_finished",
                    "open");
        } else {
            Toast.makeText(activity, (new StringBuilder())
                            .append(path).append("Not exist").toString(),
                    Toast.LENGTH_LONG).show();
        }
        ((NotificationManager) activity.getBaseContext().getSystemService(
                Context.NOTIFICATION_SERVICE)).cancelAll();
        activity.downloadFinishView.setVisibility(View.INVISIBLE);

    }
}
