/*
 * Bottom-bar layout that the rest of the browser shows or hides through ToolbarHost.setVisible.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The browser's bottom bar (back, forward, menu, home, windows).
 */
public class ToolbarView extends LinearLayout implements ToolbarHost {

    public ToolbarView(Context context) {
        super(context);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }
}
