package com.leo.stat.internal;

/**
 * Runs once on the worker thread after StatConfig.cacheLoadDelay: reads the cache of the last run
 * and starts the upload rounds.
 */
class CacheLoadTask implements Runnable {
    private final DataStore dataStore;

    CacheLoadTask(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void run() {
        dataStore.loadCache();
        dataStore.tryUpload();
    }
}
