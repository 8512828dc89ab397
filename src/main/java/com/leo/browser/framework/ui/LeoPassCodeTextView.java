/*
 * A TextView for one passcode digit that keeps its raw value in content and changes its look on
 * each update. A non-empty value is shown in the passcode color and starts a background thread
 * running DelayedSendRunnable. An empty value clears the text and restores the circle background.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

public class LeoPassCodeTextView extends TextView {
	private final String sing = "●";
	String content = "";
	Handler handler = new PassCodeHandler(this);
	TextChangeCallback onTextChangedListener;

	public LeoPassCodeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getTextContent() {
		return this.content;
	}

	public void setOnTextChangedListener(TextChangeCallback paramTextChangeCallback) {
		this.onTextChangedListener = paramTextChangeCallback;
	}

	public void setTextContent(String paramString) {
		this.content = paramString;
		// TextUtils.isEmpty treats null as empty, so setTextContent(null) takes the else branch,
		// and getTextContent then returns null.
		if (!TextUtils.isEmpty(paramString)) {
			setText(paramString);
			setTextColor(getResources().getColor(R.color.passcode_pwd_text_color));
			new Thread(new DelayedSendRunnable(this, (byte) 0)).start();
		} else {
			setText("");
			setBackgroundResource(R.drawable.passcode_num_bg_circle);
		}
	}
}
