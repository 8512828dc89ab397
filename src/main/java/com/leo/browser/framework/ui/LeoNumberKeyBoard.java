/*
 * Builds the pad in code: a vertical layout of four equal-height rows, each holding three
 * equal-width TextView keys. Each key's value is stored as the view's tag, and a click reads that
 * tag back for the callback. The tag is the only link between a key and its value.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The passcode screen's number pad: keys 1 to 9, 0 and delete, in four rows of three. A key press
 * reports its digit to the callback, or -2 for delete.
 */
public class LeoNumberKeyBoard extends LinearLayout implements View.OnClickListener {
    public static final int KEY_DELETE = -2;
    private static final int KEY_NONE = -1;
    /**
     * The entries are laid out row by row; KEY_NONE fills the bottom-left slot as a blank key with
     * no text and no click listener.
     */
    private static final int[] KEYS = {1, 2, 3, 4, 5, 6, 7, 8, 9, KEY_NONE, 0, KEY_DELETE};

    private IndexChangeCallback callback;

    public LeoNumberKeyBoard(Context context) {
        super(context);
        init(context);
    }

    public LeoNumberKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, giving four rows for twelve entries;
            // index 0 creates the first row, so row is set before any key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
            TextView key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(26);
            key.setTag(KEYS[i]);
            if (KEYS[i] == KEY_DELETE) {
                key.setText("\u232B");
            } else if (KEYS[i] != KEY_NONE) {
                key.setText(String.valueOf(KEYS[i]));
            }
            if (KEYS[i] != KEY_NONE) {
                key.setOnClickListener(this);
            }
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setOnNumberClick(IndexChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onIndexChanged((Integer) v.getTag());
        }
    }
}
