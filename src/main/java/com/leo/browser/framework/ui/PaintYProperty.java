/*
 * Animation property that gets and sets a MaterialButton's paintY field as a Float, so an
 * ObjectAnimator can drive that field.
 */
package com.leo.browser.framework.ui;

import android.util.Property;

final class PaintYProperty extends Property {
    final MaterialButton button;

    PaintYProperty(MaterialButton materialButton, Class type, String name) {
        super(type, name);
        button = materialButton;
    }

    @Override
    public final Object get(Object object) {
        return ((MaterialButton) object).paintY;
    }

    /**
     * Unboxing throws NullPointerException on a null value, and no invalidate is done here.
     */
    @Override
    public final void set(Object object, Object value) {
        ((MaterialButton) object).paintY = (float) ((Float) value);
    }
}
