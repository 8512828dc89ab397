/*
 * Uploads a single package, fixed at construction, by handing it to DataStore.uploadFile on the
 * thread that runs this task.
 */
package com.leo.stat.internal;

/**
 * Uploads one package on the upload thread.
 */
class UploadTask implements Runnable {
    private final DataStore dataStore;
    private final UploadPackage uploadPackage;

    UploadTask(DataStore dataStore, UploadPackage uploadPackage) {
        this.dataStore = dataStore;
        this.uploadPackage = uploadPackage;
    }

    @Override
    public void run() {
        dataStore.uploadFile(uploadPackage);
    }
}
