/*
 * Callbacks a gallery sends to its host: screen changes, X and scroll changes, completed screen
 * changes, and deletion of the selected view.
 */
package com.leo.browser.framework.ui;

import android.view.View;

public interface HomeGalleryListener {
    void onGalleryScreenChanged(View view, int screen);

    void onXChange(int x);

    void onScrollXChanged(int scrollX);

    void onGalleryScreenChangeComplete(View view, int screen);

    void onSelectedViewDelete();
}
