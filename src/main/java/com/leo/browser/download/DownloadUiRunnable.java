/*
 * Posted to the UI thread after a download to show the hide-file popup on the download screen's
 * data fragment.
 */
package com.leo.browser.download;

import android.app.Activity;

final class DownloadUiRunnable implements Runnable{
  final DownloadThread thread;
  final Activity activity;
  DownloadUiRunnable(DownloadThread downloadThread, Activity activity){
    this.thread = downloadThread;
    this.activity = activity;
  }
  @Override
  public final void run() {
    
    ((DownloadFragmentActivity)activity).getDataFragment().showHideFilePopup();
    
  }
}
