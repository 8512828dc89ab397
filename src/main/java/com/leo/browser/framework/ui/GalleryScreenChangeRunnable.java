/*
 * Runnable that reports the gallery's current screen index and the child view at that index to the
 * gallery listener, if one is set, as a completed screen change.
 */
package com.leo.browser.framework.ui;

final class GalleryScreenChangeRunnable implements Runnable {
    final SnapshotGallery gallery;

    GalleryScreenChangeRunnable(SnapshotGallery snapshotGallery) {
        gallery = snapshotGallery;
    }

    @Override
    public final void run() {
        if (gallery.mListener != null) {
            gallery.mListener.onGalleryScreenChangeComplete(
                    gallery.getChildAt(gallery.mCurScreen),
                    gallery.mCurScreen);
        }
    }
}
