/*
 * Captures an event with its type and extra name on the calling thread; run() later hands them to
 * DataStore.putEvent on the worker thread.
 */
package com.leo.stat.internal;

/**
 * Puts a counted event into the cache on the worker thread.
 */
class CountEventTask implements Runnable {
    private final DataStore dataStore;
    private final StatEvent event;
    private final int eventType;
    private final String extraName;

    CountEventTask(DataStore dataStore, StatEvent event, int eventType, String extraName) {
        this.dataStore = dataStore;
        this.event = event;
        this.eventType = eventType;
        this.extraName = extraName;
    }

    @Override
    public void run() {
        // The cache is changed only here on the worker thread, not by the caller.
        dataStore.putEvent(event, eventType, extraName);
    }
}
