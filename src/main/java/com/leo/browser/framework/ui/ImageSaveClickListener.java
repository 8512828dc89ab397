/*
 * Handles the pop-up's save option. It closes the pop-up and logs a saveImage event. If the
 * network is available, it starts an ImageDownloadTask for the pop-up's url, tied to its anchor
 * view; otherwise it shows the download error toast.
 */
package com.leo.browser.framework.ui;

import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.ImageDownloadTask;
import com.leo.browser.util.NetworkUtil;

final class ImageSaveClickListener implements View.OnClickListener {
    final ImageDownloadPopup popup;

    ImageSaveClickListener(ImageDownloadPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismiss();
        SdkWrapper.addEvent(this.popup.activityContext, "pressmenu", "saveImage");
        if(NetworkUtil.isNetworkAvailable(this.popup.activityContext)) {
            ImageDownloadTask.create(this.popup.activityContext, this.popup.anchorView).start(this.popup.imageUrl);
        } else {
            BrowserUtils.showToast(this.popup.appContext, this.popup.appContext.getString(R.string.download_imgerror));
        }
    }
}
