/*
 * Caches the views of one home grid cell, including the privacy badge, so a recycled cell does not
 * need to look them up again.
 */
package com.leo.browser.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HomeItemHolder {
		RelativeLayout container;
		ImageView icon;
		TextView title;
		ImageView deleteButton;
		ImageView addButton;
		ImageView redBadge;
        ImageView privacyBadge;

	}
