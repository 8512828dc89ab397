/*
 * Animation property that gets and sets a MaterialButton's paintX field as a Float, so an
 * ObjectAnimator can drive that field.
 */
package com.leo.browser.framework.ui;

import android.util.Property;

final class PaintXProperty extends Property {
    final MaterialButton button;

    PaintXProperty(MaterialButton materialButton, Class type, String name) {
        super(type, name);
        button = materialButton;
    }

    @Override
    public final Object get(Object object) {
        return ((MaterialButton) object).paintX;
    }

    /**
     * Unboxing throws NullPointerException on a null value, and no invalidate is done here.
     */
    @Override
    public final void set(Object object, Object value) {
        ((MaterialButton) object).paintX = (float) ((Float) value);
    }
}
