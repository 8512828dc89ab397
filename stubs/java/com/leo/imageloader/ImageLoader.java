/*
 * Stand-in for the maker's image loader (com.leo.imageloader.ImageLoader), a repackaged Universal
 * Image Loader: hands every call on to com.nostra13.universalimageloader.core.ImageLoader.
 */
package com.leo.imageloader;

import android.widget.ImageView;

public class ImageLoader {
    private static ImageLoader instance;

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(ImageLoaderConfig config) {
        loader.init(config.configuration);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
        loader.displayImage(uri, imageView, options == null ? null : options.options);
    }
}
