/*
 * A Button that sets the typeface from FontLoader.loadTypeface in each of its three constructors.
 * Instances inflated from XML, with or without a default style, and instances created in code all
 * get the same font.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class LeoButton extends Button {

	public LeoButton(Context context) {
        super(context);
        initView();
    }

    public LeoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Typeface typeface = FontLoader.loadTypeface(getContext());
        this.setTypeface(typeface);
    }

}
