package com.leo.stat.internal;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * The data store's worker thread. Before it handles its first task it starts the upload and
 * flush threads and their handlers, and registers the network receiver.
 */
class WorkerThread extends HandlerThread {
    private final DataStore dataStore;

    WorkerThread(DataStore dataStore, String name, int priority) {
        super(name, priority);
        this.dataStore = dataStore;
    }

    @Override
    protected void onLooperPrepared() {
        dataStore.uploadThread = new HandlerThread("com.leo.stat.datastore.upload",
                Process.THREAD_PRIORITY_BACKGROUND);
        dataStore.uploadThread.start();
        dataStore.uploadHandler = new Handler(dataStore.uploadThread.getLooper());
        dataStore.flushThread = new HandlerThread("com.leo.stat.datastore.flush",
                Process.THREAD_PRIORITY_BACKGROUND);
        dataStore.flushThread.start();
        dataStore.flushHandler = new Handler(dataStore.flushThread.getLooper());
        dataStore.context.registerReceiver(dataStore.networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        DebugLogger.debug("DataStore", "upload and flush threads started");
    }
}
