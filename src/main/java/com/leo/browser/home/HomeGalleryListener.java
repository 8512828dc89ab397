/*
 * Callback interface a gallery uses to report horizontal scroll positions and screen changes, both
 * started and completed.
 */
package com.leo.browser.home;

import android.view.View;

public interface HomeGalleryListener {
    public void onXChange(int currentX);
    public void onScrollXChanged(int currentX);

    public void onGalleryScreenChanged(View view, int position);

    public void onGalleryScreenChangeComplete(View view, int position);

}
