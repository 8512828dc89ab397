/*
 * Caches a cell's icon, label and red dot, kept as its tag.
 */
package com.leo.browser.framework.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder {
	public ImageView icon;
	public TextView label;
	public ImageView redDot;
}
