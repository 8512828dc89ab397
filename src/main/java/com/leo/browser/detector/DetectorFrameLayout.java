/*
 * A frame layout that, on every size change, moves its child download_button so that the button
 * sits 65dp above the bottom of the screen, wherever the layout itself ends. The button is looked
 * up on the first size change and then cached.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

public class DetectorFrameLayout extends FrameLayout {

    private Context mContext;
    private ImageButton mButton;

    public DetectorFrameLayout(Context context) {
        super(context);
        mContext = context;
    }

    public DetectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DetectorFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d("Detector", "onSizeChanged");

        // Requires a child with id download_button. The lookup happens here because children added
        // by inflation are not yet present in the constructors.
        if (mButton == null) {
            mButton = (ImageButton) findViewById(R.id.download_button);
        }

        int[] values = new int[2];
        this.getLocationOnScreen(values);

        // keep the button at a fixed distance above the bottom of the screen
        FrameLayout.LayoutParams lp = (LayoutParams) mButton.getLayoutParams();
        // values[1] + h is the layout's bottom edge on screen, so the inner subtraction gives the
        // gap below it. For example, with 65dp at 130px, a screen height of 1920 and a bottom edge
        // of 1800, the gap is 120 and the margin is 10. The margin goes negative when the gap
        // exceeds 65dp.
        int newBottomMargin = BrowserUtils.dipToPx(65.0F) - (BrowserUtils.getScreenHeight(mContext) - (values[1] + h));
        lp.bottomMargin = newBottomMargin;
        mButton.setLayoutParams(lp);
        mButton.requestLayout();
    }

}
