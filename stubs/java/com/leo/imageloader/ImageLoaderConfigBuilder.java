/*
 * Stand-in for the maker's image loader configuration builder
 * (com.leo.imageloader.ImageLoaderConfigBuilder): hands on to Universal Image Loader's
 * ImageLoaderConfiguration.Builder.
 */
package com.leo.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderConfigBuilder {
    private final ImageLoaderConfiguration.Builder builder;

    public ImageLoaderConfigBuilder(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public ImageLoaderConfigBuilder threadPoolSize(int size) {
        builder.threadPoolSize(size);
        return this;
    }

    public ImageLoaderConfigBuilder threadPriority(int priority) {
        builder.threadPriority(priority);
        return this;
    }

    public ImageLoaderConfigBuilder memoryCachePercent(int percent) {
        builder.memoryCacheSizePercentage(percent);
        return this;
    }

    public ImageLoaderConfigBuilder diskCacheSize(int bytes) {
        builder.diskCacheSize(bytes);
        return this;
    }

    /** Display options used when a call gives none. */
    public ImageLoaderConfigBuilder applyDefaults() {
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        return this;
    }

    public ImageLoaderConfig build() {
        return new ImageLoaderConfig(builder.build());
    }
}
