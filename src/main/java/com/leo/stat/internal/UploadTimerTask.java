package com.leo.stat.internal;

import java.util.TimerTask;

/**
 * Fires StatConfig.uploadDelay after an upload round: on the worker thread it packs the cache for
 * upload and starts the next round.
 */
class UploadTimerTask extends TimerTask {
    private final DataStore dataStore;

    UploadTimerTask(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void run() {
        dataStore.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                dataStore.sendCachedPackage();
                dataStore.tryUpload();
            }
        });
    }
}
