/*
 * On each connectivity broadcast, queues an upload of every waiting package on the upload thread
 * when a network is available.
 */
package com.leo.stat.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the network comes back, uploads the packages left waiting.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    private final DataStore dataStore;

    NetworkChangeReceiver(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored while uploadHandler is null, so nothing is posted before the
        // worker thread has made the upload handler.
        if (AppUtils.isNetworkAvailable(context) && dataStore.uploadHandler != null) {
            DebugLogger.debug("DataStore", "network available, upload former files");
            dataStore.uploadHandler.post(new UploadAllTask(dataStore));
        }
    }
}
