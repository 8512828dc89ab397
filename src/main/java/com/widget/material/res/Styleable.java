package com.widget.material.res;

import com.cool.pro.coolbrowser.R;

/**
 * The attribute set MaterialButton reads by index (theme, normal, pressed and focused names, shape,
 * radius, fill, ripple, bottom depth), declared in values/ui_attrs.xml.
 */
public final class Styleable {
    public static final int[] MaterialButton = R.styleable.MaterialButton;
}
