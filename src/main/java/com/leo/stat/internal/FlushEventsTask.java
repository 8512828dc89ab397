/*
 * Writes a text snapshot of the cache to a fixed file under the data store's cache folder on the
 * thread that runs it, and logs whether it succeeded. The text is taken at construction, so later
 * changes to the cache do not reach this write.
 */
package com.leo.stat.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the cache text to the cache file on the flush thread.
 */
class FlushEventsTask implements Runnable {
    private final DataStore dataStore;
    private final String cacheData;

    FlushEventsTask(DataStore dataStore, String cacheData) {
        this.dataStore = dataStore;
        this.cacheData = cacheData;
    }

    @Override
    public void run() {
        // The parent folder is created first because opening a FileOutputStream fails when its
        // folder is missing.
        File cacheFile = new File(dataStore.cacheDir, "__leostat_cache_package");
        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }
        Writer writer = null;
        try {
            // FileOutputStream opened without append truncates the file, so each flush replaces
            // the whole earlier snapshot instead of adding to it.
            writer = new OutputStreamWriter(new FileOutputStream(cacheFile), "UTF-8");
            writer.write(cacheData);
            DebugLogger.debug("DataStore", "cache flushed to " + cacheFile.getPath());
        } catch (IOException e) {
            DebugLogger.error("DataStore", "write cache file failed", e);
        } finally {
            // writer stays null when opening the stream throws, so close is only tried on a stream
            // that was opened.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    DebugLogger.error("DataStore", "close cache file failed", e);
                }
            }
        }
    }
}
