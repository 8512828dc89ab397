/*
 * Picks the upload package files that the data store looks for when it uploads earlier rounds.
 */
package com.leo.stat.internal;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the upload package files in the data store's folder.
 */
class FormerFileFilter implements FileFilter {
    private final DataStore dataStore;
    private final File dir;

    FormerFileFilter(DataStore dataStore, File dir) {
        this.dataStore = dataStore;
        this.dir = dir;
    }

    @Override
    public boolean accept(File file) {
        // Directories and files in subfolders are rejected even when their names start with the
        // package prefix.
        return file.isFile() && dir.equals(file.getParentFile())
                && file.getName().startsWith(UploadPackage.PREFIX);
    }
}
