/*
 * A TextView that applies the FontLoader typeface from each constructor, except inside a layout
 * editor preview. There isInEditMode is true, so the font is not loaded and the view renders with
 * the default typeface.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LeoTextView extends TextView {
	
    public LeoTextView(Context context) {
        super(context);
        initView();
    }

    public LeoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
    	if(!isInEditMode()) {
    		Typeface typeface = FontLoader.loadTypeface(getContext());
    		this.setTypeface(typeface);
    	}
    }
}
