/*
 * Stand-in for the maker's image URI schemes (com.leo.imageloader.scheme.ImageScheme): hands on to
 * Universal Image Loader's ImageDownloader.Scheme.
 */
package com.leo.imageloader.scheme;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public enum ImageScheme {
    FILE(ImageDownloader.Scheme.FILE);

    private final ImageDownloader.Scheme scheme;

    ImageScheme(ImageDownloader.Scheme scheme) {
        this.scheme = scheme;
    }

    /** Prefixes a path with the scheme, e.g. "/sdcard/a.png" gives "file:///sdcard/a.png". */
    public String wrap(String path) {
        return scheme.wrap(path);
    }
}
