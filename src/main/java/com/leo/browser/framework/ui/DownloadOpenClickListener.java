/*
 * Click handler for the download-success popup that closes the popup and opens the download
 * activity with the boolean extra dloadImgKey set to true.
 */
package com.leo.browser.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.leo.browser.download.DownloadFragmentActivity;

final class DownloadOpenClickListener implements View.OnClickListener {
    final DownloadSuccessPopup owner;

    DownloadOpenClickListener(DownloadSuccessPopup popup) {
        owner = popup;
    }

    @Override
    public final void onClick(View view) {
        // The popup's context is still readable after this, because dismiss clears only the window
        // field.
        owner.dismiss();
        Intent intent = new Intent(owner.context, DownloadFragmentActivity.class);
        intent.putExtra("dloadImgKey", true);
        ((Activity) owner.context).startActivity(intent);
    }
}
