/*
 * When run, tells the gallery's listener, if one is set, the current screen index and the child
 * view at that index.
 */
package com.leo.browser.home;

final class GalleryScreenChangeRunnable implements Runnable {

    final LeoHomeGallery gallery;

    GalleryScreenChangeRunnable(LeoHomeGallery gallery) {
        this.gallery = gallery;
    }

    public void run() {
        if (gallery.mListener != null) {
            gallery.mListener.onGalleryScreenChangeComplete(gallery.getChildAt(gallery.mCurScreen), gallery.mCurScreen);
        }
    }
}
