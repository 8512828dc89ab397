package com.leo.stat.internal;

/**
 * Runs on the worker thread every StatConfig.flushInterval: writes the cache when events were put
 * since the last write.
 */
class FlushTask implements Runnable {
    private final DataStore dataStore;

    FlushTask(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void run() {
        dataStore.flush(false);
    }
}
