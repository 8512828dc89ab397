package com.widget.image.attr;

import com.cool.pro.coolbrowser.R;

/**
 * The attribute set RectangleImageView reads by index (border width, border colour), declared in
 * values/ui_attrs.xml.
 */
public final class BorderStyleable {
    public static final int[] attrs = R.styleable.RectangleImageView;
}
