/*
 * Animator listener that, when the gallery's delete animation ends, tells the gallery listener, if
 * one is set, that the selected view was deleted; the other callbacks are empty.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;

final class GalleryDeleteAnimationListener implements Animator.AnimatorListener {
    final SnapshotGallery gallery;

    GalleryDeleteAnimationListener(SnapshotGallery snapshotGallery) {
        gallery = snapshotGallery;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (gallery.mListener != null) {
            gallery.mListener.onSelectedViewDelete();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
