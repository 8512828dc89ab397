/*
 * Counts unfinished downloads off the UI thread and passes the number to the home view.
 * onPreExecute gets the DownloadManager singleton on the UI thread, doInBackground asks it for the
 * unfinished count, and onPostExecute hands that count to notifyDownloadCount.
 */
package com.leo.browser.home;

import android.os.AsyncTask;

import com.leo.browser.download.DownloadManager;

final class DownloadCountTask
    extends AsyncTask
{
    private DownloadManager downloadManager;
    final LeoHomeView homeView;

    private DownloadCountTask(LeoHomeView homeView) {
        this.homeView = homeView;
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    DownloadCountTask(LeoHomeView homeView, byte unused) {
        this(homeView);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return Integer.valueOf(downloadManager.getUnfinishedCount());
    }
    
    @Override
    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer) obj;
        super.onPostExecute(integer);
        homeView.notifyDownloadCount(integer.intValue());
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if (downloadManager == null){
            downloadManager = DownloadManager.getInstance(homeView.mContext);
        }
    }
}
