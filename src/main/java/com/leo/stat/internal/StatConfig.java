package com.leo.stat.internal;

/**
 * Tuning of the stat data store. DataStore shortens these in debug mode. Times are in
 * milliseconds.
 */
class StatConfig {
    /** Events put before the cache is written to its file. */
    static int eventFlushCount = 10;
    /** Longest time between two writes of the cache file. */
    static int flushInterval = 60000;
    /** Delay before the cache file of the last run is read. */
    static int cacheLoadDelay = 20000;
    /** Time between two upload rounds. */
    static int uploadDelay = 60 * 60000;
    static int connectTimeout = 10000;
    static int readTimeout = 10000;
    /** Tries of one upload package when the connection breaks. */
    static int uploadRetryCount = 3;
    static int uploadRetryInterval = 5000;
}
