/*
 * Stand-in for the maker's image display options (com.leo.imageloader.DisplayOptions): holds a
 * Universal Image Loader DisplayImageOptions.
 */
package com.leo.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {
    final DisplayImageOptions options;

    DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }
}
