/*
 * View holder for one gallery item, caching its thumbnail, title, close button, container and
 * footer views plus its tab and position.
 */
package com.leo.browser.framework.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.browser.framework.BrowserTab;

final class GalleryItemHolder {
    ImageView thumbnail;
    TextView title;
    ImageView closeButton;
    BrowserTab tab;
    View container;
    LinearLayout footer;
    int position;
}
