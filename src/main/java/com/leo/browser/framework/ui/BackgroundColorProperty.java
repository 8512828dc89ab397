/*
 * Animation property that reads and writes the fill color of a MaterialButton's background paint,
 * so an ObjectAnimator can drive that color.
 */
package com.leo.browser.framework.ui;

import android.util.Property;

final class BackgroundColorProperty extends Property {
    final MaterialButton button;

    BackgroundColorProperty(MaterialButton materialButton, Class type, String name) {
        super(type, name);
        button = materialButton;
    }

    @Override
    public final Object get(Object object) {
        return ((MaterialButton) object).backgroundPaint.getColor();
    }

    /**
     * This setter does not invalidate the button, so the new color appears on its next redraw.
     */
    @Override
    public final void set(Object object, Object value) {
        MaterialButton button = (MaterialButton) object;
        Integer color = (Integer) value;
        button.backgroundPaint.setColor(color);
    }
}
