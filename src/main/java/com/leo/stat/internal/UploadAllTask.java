package com.leo.stat.internal;

/**
 * Uploads every package left from earlier rounds, oldest first, on the upload thread.
 */
class UploadAllTask implements Runnable {
    private final DataStore dataStore;

    UploadAllTask(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void run() {
        dataStore.uploadFormerFiles();
    }
}
