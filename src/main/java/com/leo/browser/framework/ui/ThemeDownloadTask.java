package com.leo.browser.framework.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;

import com.cool.pro.coolbrowser.R;

/**
 * The colours and shape of a MaterialButton. A theme is an array resource of four colours (0 lower
 * layer and ripple start, 1 pressed face, 2 ripple end and disabled lower layer, 3 face); the
 * normal, pressed and focused names are colour strings that replace colours 3, 1 and 2.
 */
final class ThemeDownloadTask {
    static final int DEFAULT_RES_ID = R.array.material_button_default;
    final MaterialButton button;
    private int[] colors = new int[4];
    private int shapeType = 0;
    private int radius = 0;
    private boolean fillEnabled = true;
    private boolean rippleEnabled = true;

    ThemeDownloadTask(MaterialButton button, Resources resources) {
        this.button = button;
        loadTheme(DEFAULT_RES_ID, resources);
    }

    final void loadTheme(int resId, Resources resources) {
        TypedArray array = resources.obtainTypedArray(resId);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.TRANSPARENT);
        }
        array.recycle();
    }

    private void setColor(int index, String name) {
        if (!TextUtils.isEmpty(name)) {
            colors[index] = Color.parseColor(name);
        }
    }

    final void setNormalName(String name) {
        setColor(3, name);
    }

    final void setPressedName(String name) {
        setColor(1, name);
    }

    final void setFocusedName(String name) {
        setColor(2, name);
    }

    final void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    final void setRadius(int radius) {
        this.radius = radius;
    }

    final void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    final void setRippleEnabled(boolean rippleEnabled) {
        this.rippleEnabled = rippleEnabled;
    }

    /** The eight corner radii RoundRectShape takes, all equal to the radius. */
    final float[] getCornerRadius() {
        float[] radii = new float[8];
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        return radii;
    }

    /** Without fill, the face colour (3) is transparent so only the ripple shows. */
    final int getColor(int index) {
        if (index == 3 && !fillEnabled) {
            return Color.TRANSPARENT;
        }
        return colors[index];
    }

    final boolean isRippleEnabled() {
        return rippleEnabled;
    }

    /** Shape type 1 is the moving ripple, which travels from the touch point to the centre. */
    final boolean isMoveStyle() {
        return shapeType == 1;
    }
}
