/*
 * Gallery-specific name for ViewPager page-change callbacks; it adds no methods.
 */
package com.leo.browser.framework.ui;

import android.support.v4.view.ViewPager;

public interface GalleryPageChangeListener extends ViewPager.OnPageChangeListener {
}
