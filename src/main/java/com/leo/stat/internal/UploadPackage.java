package com.leo.stat.internal;

import java.io.File;

/**
 * A packed cache file waiting for upload, named "__leostat_upload_package_" plus the time it was
 * packed in milliseconds. Packages sort by that time.
 */
class UploadPackage implements Comparable {
    static final String PREFIX = "__leostat_upload_package_";

    private final File file;
    private final long time;

    /**
     * @throws NumberFormatException when the file name is not a package name with a time
     */
    UploadPackage(File file) {
        String name = file.getName();
        if (!name.startsWith(PREFIX)) {
            throw new NumberFormatException("not an upload package: " + name);
        }
        this.time = Long.parseLong(name.substring(PREFIX.length()));
        this.file = file;
    }

    File getFile() {
        return file;
    }

    long getTime() {
        return time;
    }

    boolean delete() {
        return file.delete();
    }

    @Override
    public int compareTo(Object another) {
        UploadPackage other = (UploadPackage) another;
        if (time != other.time) {
            return time < other.time ? -1 : 1;
        }
        return file.getName().compareTo(other.file.getName());
    }
}
