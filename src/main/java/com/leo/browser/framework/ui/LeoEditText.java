/*
 * An EditText that applies the typeface from FontLoader.loadTypeface after every constructor.
 * Entered text and hint render in that font however the field is created, from code or from an XML
 * layout.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class LeoEditText extends EditText{
	public LeoEditText(Context context) {
        super(context);
        initView();
    }

    public LeoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Typeface typeface = FontLoader.loadTypeface(getContext());
        this.setTypeface(typeface);
    }
}
