/*
 * Animation property over a MaterialButton's radius field. Unlike the paint position properties,
 * its setter invalidates, so each animated value is redrawn.
 */
package com.leo.browser.framework.ui;

import android.util.Property;

final class RadiusProperty extends Property {
    final MaterialButton button;

    RadiusProperty(MaterialButton materialButton, Class type, String name) {
        super(type, name);
        button = materialButton;
    }

    @Override
    public final Object get(Object object) {
        return ((MaterialButton) object).radius;
    }

    @Override
    public final void set(Object object, Object value) {
        ((MaterialButton) object).radius = (float) ((Float) value);
        // Invalidates the button given at construction, which may differ from the object argument.
        button.invalidate();
    }
}
