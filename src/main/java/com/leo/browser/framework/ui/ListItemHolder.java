/*
 * View holder caching the icon and name views of one popup menu row.
 */
package com.leo.browser.framework.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {
    public ImageView icon;
    public TextView name;
}
