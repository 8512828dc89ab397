/*
 * Stand-in for the maker's image loader configuration (com.leo.imageloader.ImageLoaderConfig):
 * holds a Universal Image Loader ImageLoaderConfiguration.
 */
package com.leo.imageloader;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderConfig {
    final ImageLoaderConfiguration configuration;

    ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
