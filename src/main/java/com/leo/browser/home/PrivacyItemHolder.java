/*
 * Caches the views of one privacy grid cell so getView can rebind a recycled cell without looking
 * them up again.
 */
package com.leo.browser.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PrivacyItemHolder {
	RelativeLayout container;
	ImageView icon;
	TextView title;
	ImageView deleteButton;
	ImageView addButton;
	ImageView redBadge;
}
