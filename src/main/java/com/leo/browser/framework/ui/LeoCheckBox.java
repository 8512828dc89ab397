/*
 * A CheckBox whose three constructors each call initView, which applies the typeface from
 * FontLoader.loadTypeface. Whether it is built in code or inflated from XML with or without a
 * style, the label text uses that font.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class LeoCheckBox extends CheckBox {
	public LeoCheckBox(Context context) {
        super(context);
        initView();
    }

    public LeoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeoCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Typeface typeface = FontLoader.loadTypeface(getContext());
        this.setTypeface(typeface);
    }

}
