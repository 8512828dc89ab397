/*
 * Counts unfinished downloads off the main thread and hands the count to the address bar.
 * onPreExecute fetches the DownloadManager on the UI thread, before doInBackground needs it.
 * onPostExecute passes the Integer result to notifyDownloadCount.
 */
package com.leo.browser.framework.ui;

import android.os.AsyncTask;

import com.leo.browser.download.DownloadManager;

final class DownloadCountTask extends AsyncTask {
    private DownloadManager downloadCounter;
    final AddressBarView addressBar;

    private DownloadCountTask(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    /**
     * The byte argument is ignored; this constructor only gives outside access to the private one.
     */
    DownloadCountTask(AddressBarView addressBar, byte unused) {
        this(addressBar);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.downloadCounter.getUnfinishedCount();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        super.onPostExecute(count);
        this.addressBar.notifyDownloadCount(count);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if(this.downloadCounter == null) {
            this.downloadCounter = DownloadManager.getInstance(this.addressBar.mContext);
        }

    }
}
