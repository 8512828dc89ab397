package com.leo.stat.internal;

import android.content.Context;

import java.io.File;

/**
 * The folder under the app's files that holds the cache and the upload packages.
 */
class EventStorage {
    final File dir;

    EventStorage(Context context) {
        dir = new File(context.getFilesDir(), "leostat");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
